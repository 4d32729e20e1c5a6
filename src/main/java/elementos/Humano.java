package elementos;

import melrovik.IEstrategia;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IRepositorioImagenes;

import dortato.PosicionXY;

/**
 * A player whose turns come from a strategy when one is set. Its panel also shows the score in
 * white at the top left.
 */
public class Humano extends Jugador {
	public Humano(IEstrategia estrategiaPersonaje, IRepositorioImagenes r) {
		super(estrategiaPersonaje, 
			  80,
			  40,
			  r,
			  "/res/datos/personajes/humano.vs");
	}
	
	public void paintPanel( Graphics g, PosicionXY despl ) {
		super.pintarPanel( g, despl );
		g.setColor( 0xFFFFFF );
		g.drawString( String.valueOf( this.puntuacion ), 0, 0, Graphics.LEFT | Graphics.TOP );
	}
	
	/**
	 * The old room is cleared before the new one takes the player, so a change to the same room
	 * keeps it there. The old room is left before the new one is entered.
	 */
	public void cambioHabitacion( IHabitacion nuevaHabitacion ) {
		this.habitacionActual.setJugador( null );
		nuevaHabitacion.setJugador( this );
		this.habitacionActual.getMapa().cambiaHabitacionJugador( nuevaHabitacion.getX(),
																 nuevaHabitacion.getY() );
		this.posicionAnterior.setX( this.pixel_x );
		this.posicionAnterior.setY( this.pixel_y );
		
		this.habitacionActual.abandonar();
		nuevaHabitacion.acceder( this );
		this.habitacionActual = nuevaHabitacion;
		if (this.estrategia != null)
			this.estrategia.cambioHabitacion();
	}

	/**
	 * The strategy acts only while neither the unconscious nor the paralysed counter is positive.
	 * The base update still runs every tick.
	 */
	public void actualizarEstado() {
		if( this.estrategia != null && this.estado_inconsciente <= 0 
									&& this.estado_paralizado <= 0 )
			this.estrategia.actuar();
		super.actualizarEstado();
	}
}
