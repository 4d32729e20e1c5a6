package controlador;

import partida.IPartida;

import vista.IVentana;

/**
 * Interfaz para un controlador de una arquitectura MVC. 
 * 
 */
public interface IControlador {	
	
	public void setVista(IVentana v);
	public void setEstado(short nuevoEstado);
	/**
	 * Both update methods take Mensaje codes. Unknown codes have no effect.
	 */
	public void actualizarVista(int mensaje);
	public void actualizarModelo(int mensaje);
	public void setPartida(IPartida p);
	
}
