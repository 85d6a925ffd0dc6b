/*
 * Puts an @-mention for one user into MessageDetailActivity's input box as an ActionBean span, or
 * for type 3 removes two characters and sends an at-remind instead. Position, type and user are
 * fixed at construction, while run reads the live Editable, so the trigger characters must already
 * be at that position. Type 1 replaces one character at position with "@name "; type 2 starts one
 * character earlier and replaces two with "*@name ".
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;

import com.melmetec.tchat.view.ChatEditText.ActionBean;

class MentionInsertTask implements Runnable {
    final MessageDetailActivity activity;
    private final String userName;
    private final long userId;
    private final int mentionType;
    private final int position;

    MentionInsertTask(MessageDetailActivity activity, int position, int mentionType, String userName, long userId) {
        this.activity = activity;
        this.position = position;
        this.mentionType = mentionType;
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void run() {
        boolean applySpan = true;
        int i = this.position;
        int replaceLength = 0;
        String str = "";
        Editable editableText = this.activity.inputEditText.getText();
        String editable = editableText.toString();
        // Type 1 example: text "hi @", position 3, name "Ann" deletes index 3 and inserts "@Ann ",
        // giving "hi @Ann ".
        if (this.mentionType == 1) {
            replaceLength = 1;
            str = "@" + this.userName + " ";
        } else if (this.mentionType == 2) {
            replaceLength = 2;
            str = "*@" + this.userName + " ";
            i = this.position - 1;
        } else if (this.mentionType == 3) {
            // Deletes the character before position and the one at it, so position 5 removes
            // indices 4 and 5, and no text is inserted.
            editableText.delete(this.position - 1, (this.position - 1) + 2);
            this.activity.sendAtRemind(this.userId, this.userName);
            return;
        }
        // For type 2, when the input already holds any ActionBean, the new text goes in without a
        // span and existing spans are kept.
        if (this.mentionType == 2 && this.activity.inputEditText.getActions() != null && this.activity.inputEditText.getActions().length > 0) {
            applySpan = false;
        }
        // A negative position, or one at or past the end of the text, makes the task do nothing.
        if (editable.length() > i && i >= 0) {
            ActionBean[] actions = this.activity.inputEditText.getActions();
            if (actions != null) {
                ActionBean[] actionBeanArr = actions;
                for (ActionBean actionBean : actionBeanArr) {
                    int spanStart = editableText.getSpanStart(actionBean);
                    int spanEnd = editableText.getSpanEnd(actionBean);
                    // Bounds are inclusive, so a span ending exactly at i counts as covering it;
                    // only the first covering span is handled.
                    if (i >= spanStart && i <= spanEnd) {
                        if (applySpan) {
                            editableText.removeSpan(actionBean);
                        }
                        break;
                    }
                }
            }
            ActionBean newActionBean = new ActionBean();
            int length = str.length();
            newActionBean.start = i;
            newActionBean.length = length;
            newActionBean.text = str;
            newActionBean.type = this.mentionType;
            newActionBean.uaid = this.userId;
            newActionBean.name = this.userName;
            SpannableString spannableString = new SpannableString(newActionBean.text);
            // The span covers the whole inserted text, trailing space included;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside it.
            if (applySpan) {
                spannableString.setSpan(newActionBean, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The trigger characters are deleted before the insert so the mention takes their
            // place at the same index.
            editableText.delete(i, i + replaceLength);
            editableText.insert(i, spannableString);
        }
    }
}
