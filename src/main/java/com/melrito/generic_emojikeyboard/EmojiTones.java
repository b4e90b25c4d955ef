/*
 * Plain holder filled by Gson; children starts empty, so an item whose JSON omits children keeps
 * an empty list and loops over its tones run zero times.
 */
package com.melrito.generic_emojikeyboard;

import java.util.ArrayList;

/**
 * One content item: its text, its picture (parent) and the pictures of its tones (children).
 */
public class EmojiTones {

    private String text;
    private EmojiStore parent;
    private ArrayList<EmojiStore> children = new ArrayList<EmojiStore>();

    public EmojiStore getParent() {
        return parent;
    }

    public ArrayList<EmojiStore> getChildren() {
        return children;
    }

    public String getText() {
        return text;
    }
}
