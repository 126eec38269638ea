/*
 * A key-value pair ordered by the length of its text field, shorter first. The constructor does
 * not set text, so it must be assigned before any comparison.
 */
package app.home.sort;

import androidx.annotation.NonNull;

public class StringLengthComparable implements Comparable {
    public String key,value;
    public String text;
    public StringLengthComparable(String key,String value){
        this.key=key;
        this.value=value;
    }
    @Override
    public int compareTo(@NonNull Object o) {
        StringLengthComparable anotherString=(StringLengthComparable)o;
        // The result is the difference of the two lengths. For example, "ab" against "abcd" gives
        // -2, so "ab" sorts first.
        return this.text.length()-anotherString.text.length();
    }
}
