/*
 * Defines the base for shots fired by a player. The owner's room, image repository, persistence
 * helper and facing are copied when a shot is created, and each shot has a fixed step. Subclasses
 * supply actualizarEstado and fill movimiento_activo, whose current frame is drawn and measured.
 * eliminar only sets a flag, which others read through getEliminar.
 */
package elementos;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import persistencia.Imagen;

import dortato.Global;
import dortato.PosicionXY;

public abstract class Proyectil extends ElementoAnimado {
	protected Jugador jugadorPropietario;
	/**
	 * Set to 2 by both constructors and fixed afterwards because it is final.
	 */
	protected final int avance;
	protected int dañoCausado;
	protected boolean eliminar;
	protected Imagen[] movimiento_activo;
	/**
	 * Copied element by element into a new array, so later turns by the owner don't change the
	 * shot's heading.
	 */
	protected boolean[] direccion;

	/**
	 * Leaves the owner, room, position and direction unset, for subclasses that fill them in
	 * themselves.
	 */
	public Proyectil() {
		avance = 2;
		eliminar = false;
	}

	public Proyectil( Jugador propietario, int daños ) {
		avance = 2;
		eliminar = false;
		this.jugadorPropietario = propietario;
		this.dañoCausado = daños;
		this.repositorio = propietario.repositorio;
		this.persistencia = propietario.persistencia;
		this.posicionAnterior = new PosicionXY( 0, 0 );
		this.habitacionActual = propietario.habitacionActual;
		this.direccion = new boolean[4];
		for( int i = 0; i < 4; i++ )
			this.direccion[i] = propietario.direccionActual[i];
	}
	
	public void paint( Graphics _g, PosicionXY desplazamiento ) {
		Image i = movimiento_activo[indiceImagen].getImagen();
		Global.pintarImagen( _g, i,
							 pixel_x + desplazamiento.getX(), 
							 pixel_y + desplazamiento.getY() );
	}

	/**
	 * Returns -1 when the current frame can't be read, such as before movimiento_activo is filled
	 * or with indiceImagen out of range; the exception is printed, not thrown.
	 */
	public int getAlto() {
		int alto = -1;
		try {
			alto = movimiento_activo[indiceImagen].getAlto();
		} catch( Exception e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return alto;
	}

	public int getAncho() {
		int ancho = -1;
		try {
			ancho = movimiento_activo[indiceImagen].getAncho();
		} catch( Exception e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return ancho;
	}
	
	public abstract void actualizarEstado();
	
	public void eliminar() {
		this.eliminar = true;
	}
	
	public boolean getEliminar() {
		return eliminar;
	}
	
	public Jugador getPropietario() {
		return this.jugadorPropietario;
	}
}
