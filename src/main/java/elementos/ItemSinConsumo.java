/*
 * Implements items with nothing to spend: each is built with an amount of 1 and no cost or effect,
 * can always be dropped, and has no indicator or update work. Only teleport does anything when
 * used; crystal, sword and unknown types make utilizar return false. Teleport moves the user into
 * the enemy's room and tries the free spots around the enemy, undoing the move if none is free.
 */
package elementos;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IRepositorioImagenes;

public class ItemSinConsumo extends Item {
	public ItemSinConsumo( String tipo,
						   String ruta,
						   IRepositorioImagenes r ) {
		super( tipo, ruta, r, 1, 0, 0 );
	}
	
	public boolean sePuedeSoltar() {
		return true;
	}

	public void pintarRestantes( Graphics _g, int x_ant, int y_ant, int escala ) {
	}

	public void actualizarItem() {
	}

	public boolean utilizar( Jugador user ) {
		if( this.tipoItem.equals( Item.ITEM_CRISTAL ) )
			return false;
		else if( this.tipoItem.equals( Item.ITEM_ESPADA ) )
			return false;
		else if( this.tipoItem.equals( Item.ITEM_TELETRANSPORTE ) ) {
			// Saves the room, position and enemy so a failed teleport can put the user back.
			IHabitacion habitacionOriginal = user.habitacionActual;
			int xOriginal = user.pixel_x, yOriginal = user.pixel_y;
			Jugador enemigo = user.enemigo;
			// cambioHabitacion registers the user in the slot of its own role, human or alien.
			user.cambioHabitacion( enemigo.habitacionActual );
			
			// Tries four spots beside the enemy in this order: right, left, above, below. The
			// first spot where hayColision returns null is kept; an enemy at x 50 that is 10 wide
			// places the user at x 60 first.
			user.pixel_x = enemigo.pixel_x + enemigo.getAncho();
			user.pixel_y = enemigo.pixel_y;
			Elemento elementoColision = user.habitacionActual.hayColision( user );
			if( elementoColision == null )
				return true;
			
			user.pixel_x = enemigo.pixel_x - user.getAncho();
			user.pixel_y = enemigo.pixel_y;
			elementoColision = user.habitacionActual.hayColision( user );
			if( elementoColision == null )
				return true;
			
			user.pixel_x = enemigo.pixel_x;
			user.pixel_y = enemigo.pixel_y - user.getAlto();
			elementoColision = user.habitacionActual.hayColision( user );
			if( elementoColision == null )
				return true;

			user.pixel_x = enemigo.pixel_x;
			user.pixel_y = enemigo.pixel_y + enemigo.getAlto();
			elementoColision = user.habitacionActual.hayColision( user );
			if( elementoColision == null )
				return true;
			
			// If no spot is free, the room change is undone and the position is restored. The
			// result is false.
			user.cambioHabitacion( habitacionOriginal );
			user.pixel_x = xOriginal;
			user.pixel_y = yOriginal;
			return false;
		} else 
			return false;
	}
}
