/*
 * Lets Cola and Lista deep-copy their elements through copia().
 */
package dortato;

public interface Copiable {
    public Copiable copia();
}
