/*
 * A mutable x/y pair. copia returns a new object with the same values, so later setX or setY calls
 * on one do not reach the other.
 */
package dortato;

/**
 * Pair of x/y coordinates: pixels inside a room, cells of a room or rooms of the map. It is
 * Copiable so it can go into a Lista.
 */
public class PosicionXY implements Copiable {
    private int x;
    private int y;

    public PosicionXY(int nuevaX, int nuevaY) {
        x = nuevaX;
        y = nuevaY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int nuevaX) {
        x = nuevaX;
    }

    public void setY(int nuevaY) {
        y = nuevaY;
    }

    /**
     * A new instance rather than this, for Lista copies.
     */
    public Copiable copia() {
        return new PosicionXY(x, y);
    }
}
