/*
 * Script conduct that calls a named JavaScript function with arguments. read splits a text entry
 * into a method name and an argument list, turning numeric entries into Integers. runConduct
 * replaces the literals this, true and false with the owner or a Boolean. It then calls the
 * function through the engine's JavaScript addin, which is captured when the object is built.
 * Errors from the call are printed, and the script still goes on.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class InvokeFunctionAddin extends AbstractConduct {
    private JavaScriptAddin jsAddin;
    private String jsMethod;
    private Object[] args;
    private String[] argStrs;

    {
        // The engine instance must already hold its JS addin when this conduct is constructed,
        // since it is fetched here.
        jsAddin = JsGameEngine.getInstance().getJsAddin();
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        int textId = in.readInt();
        // text format: method name followed by comma separated arguments
        String[] str = JsGameEngine.getInstance().getText(textId).split(",");

        // For example, the text "move, 3, this" gives method "move", argStrs ["3", "this"] and
        // args [3, "this"] before any run.
        jsMethod = str[0].trim();
        // A text with no comma gives empty arrays, so the function is called with no arguments.
        args = new Object[str.length - 1];
        argStrs = new String[str.length - 1];
        for (int i = 0; i < str.length - 1; i++) {
            argStrs[i] = str[i + 1].trim();
            if (Utils.isNumeric(argStrs[i])) {
                args[i] = Integer.parseInt(argStrs[i]);
            } else {
                args[i] = argStrs[i];
            }
        }
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        try {
            // Substitution is redone on every run, so "this" maps to the owner of the current run.
            if (argStrs.length > 0) {
                String argStr;
                for (int i = 0; i < argStrs.length; i++) {
                    argStr = argStrs[i];
                    if (argStr.equals("this")){
                        args[i] = owner;
                    } else if (argStr.equals("true"))  {
                        args[i] = true;
                    } else if (argStr.equals("false")) {
                        args[i] = false;
                    }
                }
            }
            jsAddin.invokeFunction(jsMethod, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public void dispose() {
        super.dispose();

        if (args != null) {
            // args and argStrs are built with the same length in read, so one loop clears both.
            for (int i = 0; i < args.length; i++) {
                args[i] = null;
                argStrs[i] = null;
            }
        }

        args = null;
        argStrs = null;
        jsAddin = null;
        jsMethod = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
