package com.evmelio.libraries.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for texts that may hold emoji; the system font draws them.
 */
public class EmojiconEditText extends EditText {
    /**
     * Only the one- and two-argument constructors exist; behaviour is all EditText's.
     */
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
