/*
 * Declares an empty interface with no methods of its own.
 */
package elementos;

public interface IElemento {
}
