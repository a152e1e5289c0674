/*
 * Plain mutable pair of a count and a flag with no logic; they start as 0 and false.
 */
package app.rental.post;

public class ValueHolder {
    public int count;
    public boolean enabled;
}
