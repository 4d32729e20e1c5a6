package mapa;

import elementos.Jugador;

import partida.IPartida;

/**
 * Interfaz para la clase "Mapa", indica los métodos que debe contener la clase "Mapa"
 */
public interface IMapa {
		
	//constantes
	public static final String rutaFicheroDatos="/res/datos/mapa/mapa.vs";  	//fichero en el que se encuentra la información global del mapa
	/**
	 * Both files are read once, in the Mapa constructor. Each line of the items file gives one
	 * item type and how many units to place.
	 */
	public static final String rutaFicheroElementos="/res/datos/items.vs";		//fichero en el que se encuentra la información sobre los items que hay que generar en el juego

	
	
	/**
	 * Para obtener la habitacion en la que se halla el jugador.
	 * @return
	 */
	public IHabitacion dameHabitacionJugador();
	
	/**
	 * Para obtener la habitación en la que se encuentra el enemigo
	 * @return
	 */
	public IHabitacion dameHabitacionEnemigo();
	
	/**
	 * Para cambiar la habitación en la que se halla el jugador.
	 */
	public void cambiaHabitacionJugador(int x, int y);

	/**
	 * Para cambiar la habitación en la que se halla el enemigo.
	 */
	public void cambiaHabitacionEnemigo(int x, int y);
	
	/**
	 * Para obtener la habitación del mapa en las coordenadas dadas
	 * @param x: x de la habitación
	 * @param y: y de la habitación
	 * @return: la habitación en caso de que exista, null no.
	 */
	public IHabitacion dameHabitacion(int x, int y);
	
	
	/**
	 * The argument is the winner. It is passed straight to the game.
	 */
	public void finPartida(Jugador j);
	
	
	/**
	 * Map size counted in rooms, from the first line of mapa.vs, not in pixels.
	 */
	public int ancho();
	
	public int alto();
	
	
	public IPartida getPartida();
}
