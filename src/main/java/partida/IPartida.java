package partida;

import elementos.Jugador;

import javax.microedition.lcdui.Graphics;

import vista.IVentana;

/**
 * Interfaz para la clase "Partida", indica los métodos que debe contener la clase "Partida"
 */
public interface IPartida {
	
	//constantes para ver quien ha ganado
	public static final int GANADOR_JUGADOR=1;
	/**
	 * Values returned by getGanador. Partida keeps 0 until the game ends.
	 */
	public static final int GANADOR_ADVERSARIO=2;
	public static final int TIEMPO_AGOTADO=3;
		
	//constantes para indicar el tipo de partida
	public static final int PARTIDA_MONOJUGADOR=1;
	/**
	 * A client game takes the random seed from the server and plays the Extraterrestre. Server and
	 * single-player games make the seed locally.
	 */
	public static final int PARTIDA_MULTIJUGADOR_SERVIDOR=2;
	public static final int PARTIDA_MULTIJUGADOR_CLIENTE=3;
		
	/**
	 * Indica si la partida sigue activa o no (si ya ha ganado alguien).
	 * @return true si sigue activa o false en caso contrario
	 */
	public boolean partidaActiva();
	
	/**
	 * Pinta la partida en el contexto gráfico dado
	 * @param g, el contexto gráfico en el que queremos pintar
	 */	
	public void pintar(Graphics g);

	/** 
	 * Indica al Juego que se está pulsando el botón de ver la pantalla del enemigo
	 */
	public void eventoPulsarPantallaEnemigo();
	
	/** 
	 * Indica al JUGADOR que se está pulsando el botón de moverse hacia arriba
	 */
	public void eventoPulsarArriba();
	
	
	/** 
	 * Indica al JUGADOR que se está pulsando el botón de moverse hacia abajo
	 */
	public void eventoPulsarAbajo();
	
	
	/**
	 * Indica al JUGADOR que se está pulsando el botón de moverse hacia la derecha
	 */
	public void eventoPulsarDerecha();
	
	
	/**
	 * Indica al JUGADOR que se está pulsando el botón de moverse hacia la izquierda
	 */
	public void eventoPulsarIzquierda();
	
	
	
	/** 
	 * Indica al Juego que se deja de pulsar el botón de ver la pantalla del enemigo
	 */
	public void eventoSoltarPantallaEnemigo();
	
	/** 
	 * Indica al JUGADOR que se deja de pulsar el botón de moverse hacia arriba
	 */
	public void eventoSoltarArriba();
	
	
	/** 
	 * Indica al JUGADOR que se deja de pulsar el botón de moverse hacia abajo
	 */
	public void eventoSoltarAbajo();
	
	
	/**
	 * Indica al JUGADOR que se deja de pulsar el botón de moverse hacia la derecha
	 */
	public void eventoSoltarDerecha();
	
	
	/**
	 * Indica al JUGADOR que se deja de pulsar el botón de moverse hacia la izquierda
	 */
	public void eventoSoltarIzquierda();
	
	
	
	
	/**
	 * Indica que se ha pulsado la tecla de acción.
	 */
	public void eventoAccion();
	
	
	/**
	 * Indica que se ha pulsado la tecla de cambio de acción.
	 */
	public void eventoCambioAccion();
	
	/**
	 * Alterna el estado de pausa de la partida
	 */
	public void eventoPausa();
	
	/**
	 * Unlike eventoPausa, which toggles, this always turns the pause on and sends its own event
	 * code.
	 */
	public void pausar();
	
	/**
	 * Termina la partida
	 * @param j: el jugador que ha ganado la partida
	 */	
	public void finPartida(Jugador j);
	
	/**
	 * actualiza el estado del juego
	 */
	public void actualizarMundo();

	/**
	 * Para obtener el jugador que ha ganado la partida
	 * @return
	 */
	public int getGanador();
	
	/**
	 * Devuelve la puntuación del jugador del dispositivo final
	 * @return
	 */
	public long getPuntuacionJugador();
	
	/**
	 * Devuelve la puntuación del adversario 
	 * @return
	 */
	public long getPuntuacionAdversario();
		
	/**
	 * Indica si se está pulsando el botón de ver la pantalla del enemigo
	 * @return true si se está pulsando o false en caso contrario
	 */	
	public boolean pintarPantallaEnemigo();	

	/**
	 * Para saber si se pueden crear aliens o no.
	 * @return
	 */
	public boolean sePuedenCrearAliens();
	
	/**
	 * Para establecer si se pueden crear aliens o no.
	 * @param sePuede
	 */
	public void setSePuedenCrearAliens(boolean sePuede);
	
	/**
	 * Devuelve si los roles están invertidos en el monitor del dispositivo: si el jugador es el Extraterrestre.
	 * @return
	 */
	public boolean rolesCambiados();
	
	
	/**
	 * Partida also reaches the controller through this window to report the end of the game.
	 */
	public IVentana getVentana();
}
