package controlador;

/** 
 * Clase que sirve para marcar los tipos de mensaje actuales. La vista, para comunicarse con el modelo, o viceversa, utilizara las constantes
 * definidas en esta clase: de este modo se efectua el paso de mensajes. 
 */
public final class Mensaje {

	//Constantes de mensajes tipo dortato.vista-modelo
	public static final int MOSTRAR_PANTALLA_INICIO = 100;
	public static final int MOSTRAR_PANTALLA_FIN = 101;
	public static final int MOSTRAR_PANTALLA_PUNTUACIONES = 102;
	public static final int MOSTRAR_PANTALLA_CREDITOS = 103;
	public static final int MOSTRAR_PANTALLA_AYUDA = 104; 	
	/**
	 * No message uses 105.
	 */
	public static final int MOSTRAR_PANTALLA_CARGA = 106;
	
	/**
	 * Controlador turns these three codes into application states 10, 11 and 12, in this order.
	 */
	public static final int INICIAR_PARTIDA_MONOJUGADOR = 110;
	public static final int INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR = 111;
	public static final int INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE = 112;
	
}
