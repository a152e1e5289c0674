/*
 * Holds an integer code with its text and an optional count; the two-argument constructor leaves
 * count at 0.
 */
package app.norrilin.model;

public class CodedItem {
    public int code, count;
    public String text;

    public CodedItem(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public CodedItem(int code, String text, int count) {
        this.code = code;
        this.text = text;
        this.count = count;
    }
}
