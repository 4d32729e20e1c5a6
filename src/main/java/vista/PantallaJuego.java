/*
 * Game screen that forwards input to the current match and delegates drawing to it. Direction keys
 * send separate press and release events, which lets the match track held keys. Fire and Game A
 * act only on release, while Game B sends both a press and a release event for the enemy view.
 * Input is ignored while no match is set or the match is inactive.
 */
package vista;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import partida.IPartida;

import persistencia.IRepositorioImagenes;

/**
 * Pantalla intermedia que contiene todo lo necesario para la partida
 *
 */
public class PantallaJuego extends PantallaPresentacion {

    /**
     * Set through setPartida before the screen is painted, because pintar uses it directly.
     */
    private IPartida partida;
	
    public PantallaJuego(IVentana v, IRepositorioImagenes r) {
        super(v, r);
    }
	
    public void setPartida(IPartida p) {
        partida = p;
    }
	
    public void activarMusica(Audio objetoAudio) {
        objetoAudio.stop();
    }
    
    
	
    public void keyPressed(int gameAction) {
        if (partida != null && partida.partidaActiva()) {
            switch(gameAction) {
                case Canvas.LEFT:
                    partida.eventoPulsarIzquierda();
                    break;
                case Canvas.RIGHT:
                    partida.eventoPulsarDerecha();
                    break;
                case Canvas.UP:
                    partida.eventoPulsarArriba();
                    break;
                case Canvas.DOWN:
                    partida.eventoPulsarAbajo();
                    break;		
                case Canvas.GAME_B:
                    partida.eventoPulsarPantallaEnemigo();
                    break;
                default:
			}
		}
	}
	
	public void keyReleased(int gameAction){
		if (partida!=null && partida.partidaActiva()) {
			switch(gameAction) {
				case Canvas.LEFT:
					partida.eventoSoltarIzquierda();
					break;
				case Canvas.RIGHT:
					partida.eventoSoltarDerecha();
					break;
				case Canvas.UP:
					partida.eventoSoltarArriba();
					break;
				case Canvas.DOWN:
					partida.eventoSoltarAbajo();
					break;		
				case Canvas.FIRE:
					partida.eventoAccion();
					break;
				case Canvas.GAME_A:
					partida.eventoCambioAccion();
					break;
				case Canvas.GAME_B:
					partida.eventoSoltarPantallaEnemigo();
					break;
				// The window's end-of-match button arrives here as a pseudo game action. Clearing
				// the match stops all input forwarding until setPartida is called again.
				case IVentana.BOTON_FIN_PARTIDA:
					partida=null;
					ventana.mostrarPantallaInicio();
					break;
				case IVentana.BOTON_PAUSA:
					// Pause is only reached while the match reports itself active, because of the
					// guard above.
					partida.eventoPausa();
					break;
                default:
			}
		}
	}
	
	public void pintar(Graphics g) {
    	// While the match is inactive, this screen draws nothing itself.
    	if(partida.partidaActiva())
    		partida.pintar(g);
	}

}
