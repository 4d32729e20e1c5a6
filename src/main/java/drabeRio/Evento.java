package drabeRio;

import dortato.Copiable;

public class Evento implements Copiable {
	
	// posibles eventos del juego humano-alienigena
	public static final short EVENTO_ACCION = 0;
	public static final short EVENTO_PULSAR_ABAJO = 1;
	public static final short EVENTO_PULSAR_ARRIBA = 2;
	public static final short EVENTO_PULSAR_DERECHA = 3;
	public static final short EVENTO_PULSAR_IZQUIERDA = 4;
	/**
	 * No constant has the value 5.
	 */
	public static final short EVENTO_PULSAR_CAMBIO_ACCION = 6;
	public static final short EVENTO_SOLTAR_VER_PANTALLA_ENEMIGO = 7;
	public static final short EVENTO_SOLTAR_ABAJO = 8;
	public static final short EVENTO_SOLTAR_ARRIBA = 9;
	public static final short EVENTO_SOLTAR_DERECHA = 10;
	public static final short EVENTO_SOLTAR_IZQUIERDA = 11;
	public static final short EVENTO_PULSAR_VER_PANTALLA_ENEMIGO = 12;
	public static final short EVENTO_FIN_PARTIDA_FIN_TIEMPO = 13;
	public static final short EVENTO_FIN_PARTIDA_GANA_HUMANO = 14;
	public static final short EVENTO_FIN_PARTIDA_GANA_EXTRATERRESTRE = 15;
	public static final short EVENTO_PAUSA = 16;
	public static final short EVENTO_PAUSA_SEGURA = 17;
	public static final short EVENTO_NINGUNO = 18; 		// Evento nulo: sirve para 
	public static final short EVENTO_ACK_SERVIDOR = 19; // mensaje de comprobacion
	public static final short EVENTO_ACK_CLIENTE = 20;	// de conectividad
	public static final short EVENTO_ACTUALIZAR = 21;	// sirve para avisar al otro terminal de que se esta enviando el estado actual de la partida
	public static final short EVENTO_DESCONEXION = 22; //sirve para avisar a la otra parte de que se va a cerrar la conexion en este dispositivo
	
	/**
	 * One more than the highest code (22), not the number of constants. Arrays indexed by event
	 * code need this size.
	 */
	public static final short NUM_EVENTOS = 23;
	
	
	/**
	 * The only constructor overwrites this value. Received events hold the byte value read from
	 * the stream.
	 */
	public long valor =-1;
	
	/**
	 * CONSTRUCTOR
	 */
	public Evento(long codigoEvento) {
		super();		
		valor = codigoEvento;
	}	
		
	//creamos una copia del objeto
	public Copiable copia() {
		// The copy carries only the event code.
		return new Evento( valor );
	}
}
