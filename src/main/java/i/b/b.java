/*
 * Declares no members beyond those it inherits from j.a.a.
 */
package i.b;

public interface b<T> extends j.a.a<T> {
}
