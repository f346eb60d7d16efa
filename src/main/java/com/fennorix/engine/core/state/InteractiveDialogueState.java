/*
 * Shows a question with selectable answers as a dialog state. setDoSelectiveDialogueAddin must be
 * called first: it takes the pause flag, looks up the dialogue by question id, and creates and
 * shows the form. setSelectiveDialogueForm reads that dialogue, so it must come after. It fills
 * the question label and one list item per option. A click stores the chosen index in the dialogue
 * and closes the form, and closing drops the control references.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.gamedata.SelectiveDialogue;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.Label;
import com.fennorix.engine.addin.gui.ListItem;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.script.conduct_addin.DoSelectiveDialogueAddin;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;
import com.fennorix.framework.components.ItemClickEventArgs;
import com.fennorix.framework.components.ItemClickEventHandler;

public class InteractiveDialogueState extends ScriptDialogState {
    private DoSelectiveDialogueAddin doSelectiveDialogueAddin;
    private SelectiveDialogue selectiveDialogue;
    private Label questionLabel;
    private ListView listView;

    public void setDoSelectiveDialogueAddin(DoSelectiveDialogueAddin doSelectiveDialogueAddin) {
        this.doSelectiveDialogueAddin = doSelectiveDialogueAddin;
        this.setPauseGame(this.doSelectiveDialogueAddin.isPause());

        // The question id indexes the array directly, so it must lie within 0 to length-1, and the
        // element must be a SelectiveDialogue for the cast to succeed.
        this.selectiveDialogue = (SelectiveDialogue) JsGameEngine.getInstance().getGameDataAddin()
                .getSelectiveDialogues()[this.doSelectiveDialogueAddin.getQuestionId()];

        UIAddin uiAddin = UIAddin.getInstance();
        // The form name is the ui id with ".u" appended, e.g. id 12 gives "12.u".
        Form form = uiAddin.createDialog(this.doSelectiveDialogueAddin.getUiId() + ".u");
        form.showDialog();
        this.setUIForm(form);
    }

    public void setSelectiveDialogueForm(final Form form, Label questionLabel,
                                         final ListView listView) {
        this.questionLabel = questionLabel;
        this.listView = listView;
        form.addFormClosing(new FormClosingEventHandler() {
            @Override
            public void onFormClosing(Object sender, FormClosingEventArgs args) {
                // These nulls release the controls of the closed form; the handlers below use
                // their captured parameters, not these fields.
                InteractiveDialogueState.this.questionLabel = null;
                InteractiveDialogueState.this.listView = null;
            }
        });
        this.listView.addSelectedIndexChanged(new ItemClickEventHandler() {
            @Override
            public void onItemClick(Object sender, ItemClickEventArgs args) {
                // Uses the captured listView parameter, so it still works after the closing
                // handler has nulled the field.
                selectiveDialogue.setSelectedIndex(listView.getSelectedIndex());
                // Closing straight after storing the index makes the first selection final.
                form.close();
            }
        });

        String question = GameUtils.replacePlayerName(selectiveDialogue.getQuestion());
        this.questionLabel.setText(question);
        int[] optionIds = this.selectiveDialogue.getOptionsId();
        for (int i = 0; i < optionIds.length; i++) {
            // Each option clones the list's template item, so the template itself is never added;
            // items appear in the order of getOptionsId.
            ListItem listItem = (ListItem) this.listView.getSrcListItem().clone();
            // Option ids are text ids resolved by the engine and passed through replacePlayerName
            // in the same way as the question.
            listItem.setText(GameUtils.replacePlayerName(JsGameEngine.getInstance().getText(optionIds[i])));
            this.listView.add(listItem);
        }
    }
}
