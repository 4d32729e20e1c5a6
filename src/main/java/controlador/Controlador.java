package controlador;

import partida.IPartida;

import dortato.Estado;

import vista.IVentana;

/**
 * Clase que implementa un controlador para la arquitectura MVC.
 * 
 */
public class Controlador implements IControlador{
	
	private IVentana vista; //referencia a la vista
	private Estado estadoAplicacion;
	private IPartida partida;
	
	/** 
	 * Constructor. 
	 */
	public Controlador(Estado e){
		estadoAplicacion = e;
	}
	
	/** 
	 * Metodo que actualiza la vista con la que se relaciona.
	 * @param v Vista que se desea relacionar con el controlador. 
	 */
	public void setVista(IVentana v) {
		vista = v;		
	}
	
	/**
	 * Metodo que establece como estado actual de la aplicacion el especificado. 
	 * @param nuevoEstado Estado que se desea activar. 
	 */
	public void setEstado(short nuevoEstado) {
		estadoAplicacion.set(nuevoEstado);
	}
	
	/** 
	 * Metodo llamado por el modelo cuando se produce algun evento que debe ser visualizado por la vista. 
	 * Si es asi el modelo llama a este metodo.
	 * @param mensaje Tipo de mensaje que enviara el modelo a la vista.
	 */
	public void actualizarVista(int mensaje) {
		// Codes without a case are ignored.
		switch(mensaje){
		case Mensaje.MOSTRAR_PANTALLA_AYUDA: 
			vista.mostrarPantallaAyuda(); 
			break;
		
		case Mensaje.MOSTRAR_PANTALLA_CARGA: 
			vista.mostrarPantallaCarga(); 
			break;
		
		case Mensaje.MOSTRAR_PANTALLA_CREDITOS: 
			vista.mostrarPantallaCreditos(); 
			break;
		
		case Mensaje.MOSTRAR_PANTALLA_FIN: 
			// Uses the last game given to setPartida. It is null if none was set.
			vista.mostrarPantallaFin(partida); 
			break;
		
		case Mensaje.MOSTRAR_PANTALLA_INICIO: 
			vista.mostrarPantallaInicio(); 
			break;
		
		case Mensaje.MOSTRAR_PANTALLA_PUNTUACIONES: 
			vista.mostrarPantallaPuntuaciones(); 
			break;
		
		}
	}
	
	/** 
	 * Metodo llamado por la vista cuando se produce algun evento que debe ser procesado (y por tanto cambiar el modelo de la aplicacion).
	 * @param mensaje Tipo de mensaje que enviara la vista al modelo.
	 */	
	public void actualizarModelo(int mensaje){
		// Only these four codes change state. All others are ignored.
		switch(mensaje){
		case Mensaje.MOSTRAR_PANTALLA_CARGA: 
			estadoAplicacion.set(Estado.CARGANDO);
			break;
		case Mensaje.INICIAR_PARTIDA_MONOJUGADOR:
			estadoAplicacion.set(Estado.INICIAR_PARTIDA_MONOJUGADOR);
			break;
		case Mensaje.INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR:
			estadoAplicacion.set(Estado.INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR);
			break;
		case Mensaje.INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE:
			estadoAplicacion.set(Estado.INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE);
			break;
		}
	}	
	
	/**
	 * Metodo que sirve para que el controlador tenga una referencia a la partida activa de cada momento. De este modo si el modelo en un determinado instante cambia la vista, 
	 * en la llamada al metodo correspondiente desde el controlador este tendra una referencia a la partida que el modelo podra enviarle, y que sera la partida del juego actual. 
	 * @param p Partida que se desea utilizar para futuras actualizaciones.
	 */
	public void setPartida(IPartida p) { 
		// Replaced on each call. Only the latest game reaches the end screen.
		partida=p;
	}
}
