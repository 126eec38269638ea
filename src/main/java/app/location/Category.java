/*
 * Tree node with a title, an optional icon and a list of child nodes.
 */
package app.location;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Category {

    public String title;                                        //Vertex name
    public ArrayList<Category> subcategories;                   //Adjacency list
    public Drawable icon;


}
