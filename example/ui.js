// Example game: a form with a button whose text changes when it is clicked.
function hs_main(engine) {
	var ui = engine.getUIAddin();
	var form = ui.createForm(0, 0, 480, 320);
	form.setBackColor(0xFF203040);
	var button = ui.createButton(140, 130, 200, 60);
	button.setBackColor(0xFF808080);
	button.setForeColor(0xFFFFFFFF);
	button.setText("Click me");
	button.addMouseUp(ui.createJsMouseEventHandler("onButtonClick"));
	form.addControl(button);
	ui.showDialog(form);
}

function onButtonClick(sender, e) {
	sender.setText("Clicked");
}
