/*
 * A node of the FAQ tree: a group holds its questions in children, and a question holds its answer
 * in content.
 */
package app.profile.listeners;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Model class for FAQ items
 */
public class FaqItem {
    public String title;
    public String content;
    public Drawable icon;
    public ArrayList<FaqItem> children;
}
