package melrovik;

import elementos.Alien;
import elementos.ElementoAnimado;
import elementos.Jugador;

/**
 * Per-alien behaviour: actuar runs once per tick, and copia rebinds the same behaviour to another
 * alien.
 */
public interface IEstrategia {
	public static final String ESTRATEGIA_RALENTIZAR = "ralentizador";
	public static final String ESTRATEGIA_ALEATORIO = "aleatorio";
	public static final String ESTRATEGIA_TONTA = "tonto";
	
	/**
	 * Used as indices into a boolean[4] and compared with Alien.direccionActual(), so the four
	 * values must stay distinct and within 0 to 3. The order is not clockwise.
	 */
	public static final int ARRIBA = 0;
	public static final int DERECHA = 2;
	public static final int ABAJO = 1;
	public static final int IZQUIERDA = 3;
	public static final int ATACAR = 1009;
    
	/**
     * Cada vez que llamamos a actuar, se activa su estrategia,
     * toma decisiones y actua.
     */
	public void actuar();

	/**
	 * Sobreescribimos este método dentro de la interfaz.
	 */
	public void cambioHabitacion();

	/**
     * Método para atacar, puede ser abstracto.
     * @param j
     */
    public void atacar(ElementoAnimado j);
    
    /**
     * Devuelve un objeto igual a la estrategia actual, pero asociado a otro
     * alien distinto.
     * @param alien
     * @return
     */
    public IEstrategia copia(Alien alien);

    /**
     * Establece el nuevo propietario de la estrategia.
     * @param j
     */
    public void setPropietario(Jugador j);
}
