/*
 * Implements items with a limited amount. Food heals, the bow and the basic spell fire
 * projectiles, and the shield, night and time items put a timed state on the user or on the enemy.
 * utilizar applies the effect and reports whether the item is used up. actualizarItem then copies
 * the target's remaining state counter into cantidadRestante and empties the owner's pocket once
 * it reaches zero. pintarRestantes draws a bar whose height follows what remains.
 */
package elementos;

import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;

public class ItemConConsumo extends Item {
	/**
	 * propietario is set only when a timed effect starts, and pintarRestantes and actualizarItem
	 * treat it as the sign that the item is active.
	 */
	private Jugador propietario = null;
	private Jugador objetivo = null;
	/**
	 * Once true, a second use is refused and the item can't be dropped; no code here sets it back
	 * to false.
	 */
	private boolean activado = false;
	private String nombreFicheroAnimacion;

	public ItemConConsumo( String tipo,
						   String ruta, 
						   IRepositorioImagenes r,
						   int _cantidadInicial,
						   int cantidadConsumida, 
						   int cantidadUso,
						   String ficheroAnimacion ) {
		super( tipo, ruta, r, _cantidadInicial, cantidadConsumida, cantidadUso );
		this.nombreFicheroAnimacion = ficheroAnimacion;
	}

	public boolean utilizar( Jugador user ) {
		// The target is chosen first: the shield protects the user, the night and time items hit
		// user.enemigo, and other types leave objetivo null.
		if( this.tipoItem.equals( Item.ITEM_ESCUDO ) )
			this.objetivo = user;
		else if( this.tipoItem.equals( Item.ITEM_NOCTURNO ) || this.tipoItem.equals( Item.ITEM_TEMPORAL ) )
			this.objetivo = user.enemigo;
		// A use is refused without spending anything if the target already has that state running
		// or this item is already active.
		if( this.tipoItem.equals( Item.ITEM_ESCUDO ) && user.estado_invulnerable() > 0 )
			return false;
		if( this.tipoItem.equals( Item.ITEM_NOCTURNO ) && this.objetivo.estado_a_oscuras() > 0 )
			return false;
		if( this.tipoItem.equals( Item.ITEM_TEMPORAL ) && this.objetivo.estado_paralizado() > 0 )
			return false;
		if( this.activado )
			return false;
		if( this.tipoItem.equals( Item.ITEM_COMIDA ) ) {
			// Healing is capped at Jugador.VIDA_INICIAL, and the food is spent even at full life;
			// if the cap were 100, vida 90 plus an effect of 20 gives 100.
			user.vida = Math.min( user.vida + efectoPorUso, Jugador.VIDA_INICIAL );
			this.cantidadRestante -= consumoPorUso;
		} else if( this.tipoItem.equals( Item.ITEM_ARCO ) ) {
			Proyectil p = new Flecha( user, efectoPorUso, this.nombreFicheroAnimacion );
			// Ammunition is spent only when the room accepts the projectile, so a refused shot
			// costs nothing.
			if( user.habitacionActual.setProyectil( user, p ) ) {
				this.cantidadRestante -= consumoPorUso;
			}
		} else if( this.tipoItem.equals( Item.ITEM_BASICO ) ) {
			Proyectil p = new HechizoBasico( user, efectoPorUso, this.nombreFicheroAnimacion );
			if( user.habitacionActual.setProyectil( user, p ) ) {
				this.cantidadRestante -= consumoPorUso;
			}
		} else if( this.tipoItem.equals( Item.ITEM_NOCTURNO ) ) {
			// Timed effects leave cantidadRestante alone here; actualizarItem later overwrites it
			// with the target's counter.
			this.objetivo.estado_a_oscuras( this.efectoPorUso );
			this.propietario = user;
			this.activado = true;
		} else if( this.tipoItem.equals( Item.ITEM_ESCUDO ) ) {
			this.objetivo.estado_invulnerable( this.efectoPorUso );
			this.propietario = user;
			this.activado = true;
		} else if( this.tipoItem.equals( Item.ITEM_TEMPORAL ) ) {
			this.objetivo.estado_paralizado( this.efectoPorUso );
			// Stops alien creation for the whole game and kills every alien in both the user's
			// room and the target's room; actualizarItem turns creation back on when the paralysis
			// ends.
			objetivo.getHabitacionActual().getMapa().getPartida().setSePuedenCrearAliens( false );
			Alien[] aliens = user.getHabitacionActual().getAliens();
			for( int i = 0; i < aliens.length; i++ )
				if( aliens[i] != null )
					aliens[i].morir();
			aliens = this.objetivo.getHabitacionActual().getAliens();
			for( int i = 0; i < aliens.length; i++ )
				if( aliens[i] != null )
					aliens[i].morir();
			this.propietario = user;
			this.activado = true;
		}
		// True tells the caller the amount is spent; timed items haven't changed cantidadRestante
		// at this point, so their result follows the starting amount.
		if( this.cantidadRestante <= 0 )
			return true;
		else
			return false;
	}

	public void pintarRestantes( Graphics _g, int x_ant, int y_ant, int escala ) {
		int altura_indicador;
		
		// While active, cantidadRestante holds the target's counter, which was set from
		// efectoPorUso, so the divisor includes it; with an initial amount of 1, an effect of 300,
		// a counter of 150 and an image 16 high, integer division gives 16*150/300 = 8 pixels.
		if( propietario != null )
			altura_indicador = getAlto() * this.cantidadRestante / ( this.cantidadInicial * this.efectoPorUso );
		else
			altura_indicador = getAlto() * this.cantidadRestante / this.cantidadInicial;
		_g.setColor( COLOR_INDICADOR_CONSUMO );  
		// The bar sits at the item's right edge with its bottom on the image's bottom; its width
		// and x offset are scaled by escala but its height is not.
		_g.fillRect(x_ant + (this.getAncho() - ANCHO_INDICADOR_CONSUMO) * escala,
					y_ant + getAlto() - altura_indicador,
						ANCHO_INDICADOR_CONSUMO * escala,
							altura_indicador);	
	}
	
	public boolean sePuedeSoltar() {
		if( this.activado )
			return false;
		else
			return true;
	}
	
	public void actualizarItem() {
		// Runs only for an active timed item, the only case where both owner and target are set.
		if( this.objetivo != null && this.propietario != null ) {
			if( this.tipoItem.equals( Item.ITEM_NOCTURNO ) )
				this.cantidadRestante = this.objetivo.estado_a_oscuras();
			else if( this.tipoItem.equals( Item.ITEM_ESCUDO ) )
				this.cantidadRestante = this.objetivo.estado_invulnerable();
			else if( this.tipoItem.equals( Item.ITEM_TEMPORAL ) )
				this.cantidadRestante = this.objetivo.estado_paralizado();
			if( ( this.tipoItem.equals( Item.ITEM_NOCTURNO ) ||
				  this.tipoItem.equals( Item.ITEM_ESCUDO ) || 
				  this.tipoItem.equals( Item.ITEM_TEMPORAL )) && this.cantidadRestante <= 0 ) {
				short i;
				// Looks through the owner's four pockets for this exact object and empties that
				// pocket, which removes the spent item.
				for( i = 0; i < 4; i++ )
					if( this.propietario.bolsillos[i] == this )
						break;
				this.propietario.bolsillos[i] = null;
				// Alien creation, stopped in utilizar, resumes only when the time item ends.
				if( this.tipoItem.equals( Item.ITEM_TEMPORAL ) )
					this.objetivo.getHabitacionActual().getMapa().getPartida().setSePuedenCrearAliens( true );
			}
		}
	}
}
