/*
 * Defines the shared base for inventory items. Each item loads one image from a path, keeps a
 * starting amount, a remaining amount, a cost per use and an effect per use, and draws that image
 * either at a given panel spot or at its own pixel position shifted by a display offset.
 * Subclasses decide what using, dropping, updating and drawing the remaining-amount indicator
 * mean. The type string, compared against the constants here, selects that behaviour.
 */
package elementos;

import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;
import persistencia.Imagen;

import dortato.Copiable;
import dortato.Global;
import dortato.PosicionXY;

public abstract class Item extends Elemento implements Copiable {
	/**
	 * Type strings that subclasses compare with equals to choose what an item does when used or
	 * updated.
	 */
	public static final String ITEM_COMIDA         = "comida";
	public static final String ITEM_CRISTAL        = "cristal";
	public static final String ITEM_ESPADA         = "espada";
	public static final String ITEM_ARCO		   = "arco";
	public static final String ITEM_BASICO		   = "basico";
	public static final String ITEM_TELETRANSPORTE = "teletransporte";
	public static final String ITEM_ESCUDO		   = "escudo";
	public static final String ITEM_NOCTURNO	   = "nocturno";
	public static final String ITEM_TEMPORAL	   = "temporal";
	
	/**
	 * Instance constants, not static, so each item holds its own copy of the indicator width and
	 * colour.
	 */
	public final int ANCHO_INDICADOR_CONSUMO = 2;
	public final int COLOR_INDICADOR_CONSUMO = 0xFF;
	
	private Imagen imagen;
	protected String tipoItem;
	protected int cantidadInicial;
	protected int cantidadRestante;
	protected int consumoPorUso;
	protected int efectoPorUso;
	
	public Item( String tipo, 
				 String ruta, 
				 IRepositorioImagenes r, 
				 int _cantidadInicial, 
				 int cantidadConsumida, 
				 int cantidadUso ) {
		// Java runs the superclass constructor first, so the inherited persistencia and
		// repositorio fields can be used to read the image on the next line.
		super( 0, 0, r );
		this.imagen = persistencia.leerImagen( ruta, repositorio );
		this.cantidadInicial   = _cantidadInicial;
		// The remaining amount starts full, equal to the initial amount.
		this.cantidadRestante  = _cantidadInicial;
		this.consumoPorUso     = cantidadConsumida;
		this.efectoPorUso      = cantidadUso;
		this.tipoItem		   = tipo; 
	}

	/**
	 * Draws at the given panel coordinates and ignores escala, whereas the bar from
	 * pintarRestantes scales its width and x offset by it.
	 */
	public void paintEnPanel(Graphics _g, int x_ant, int y_ant, int escala) {
		Global.pintarImagen( _g, imagen.getImagen(), x_ant, y_ant );
	}

	public void paint( Graphics _g, PosicionXY desplazamiento ) {
		Global.pintarImagen( _g, imagen.getImagen(),
							 pixel_x + desplazamiento.getX(), 
							 pixel_y + desplazamiento.getY() );
	}

	/**
	 * Width and height come from the loaded image, so the item's bounds match its picture.
	 */
	public int getAncho() {
		return imagen.getAncho();
	}

	public int getAlto() {
		return imagen.getAlto();
	}

	public abstract void pintarRestantes( Graphics _g, 
										  int x_ant, 
										  int y_ant, 
										  int escala );
	
	public abstract boolean utilizar( Jugador user );
	
	public abstract boolean sePuedeSoltar();

	public String getTipo() {
		return tipoItem;
	}
	
	public abstract void actualizarItem();

    /**
     * Returns the same instance, so a copy shares all its state with the original item.
     */
    public Copiable copia() {
        return this;
    }
}
