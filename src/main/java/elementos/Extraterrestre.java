package elementos;

import melrovik.IEstrategia;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IRepositorioImagenes;

import dortato.PosicionXY;

/**
 * Clase que crea un extraterrestre, que tendrá ciertas habilidades de desplazamiento distintas a los demás
 */

public class Extraterrestre extends Jugador{
    /**
     * Constructor del extraterrestre, tanto como jugador como elemento mínimo del juego
     * @param estrategiaPersonaje define cómo se moverá el personaje, puede ser nula
     * @param r repositorio de imagenes, podría ser el de los elementos de juego o el de los personajes
     */
    public Extraterrestre(IEstrategia estrategiaPersonaje, IRepositorioImagenes r){
        // A fixed start position of 30,40 and this character's data file are passed to Jugador.
        super(estrategiaPersonaje,30,40,r,"/res/datos/personajes/extraterrestre.vs");
    }
    
    /**
     * Método que pinta el panel de información de este jugador
     * @param g contexto gráfico donde pintar el panel
     * @param despl posible desplazamiento hacia abajo para encajarlo dentro de la ventana
     */

    public void paintPanel(Graphics g, PosicionXY despl){
        int escalaX=1;
        // The panel is drawn 64 pixels to the right of the given offset.
        PosicionXY d = new PosicionXY(despl.getX()+64*escalaX,despl.getY());
        pintarPanel(g,d);
        g.setColor(0xffffff);
        // The score is right-aligned to the window width at y 0.
        g.drawString(String.valueOf(puntuacion),(habitacionActual.getMapa().getPartida().getVentana()).getAncho(),0,Graphics.TOP|Graphics.RIGHT);
        
    }
    
    /**
     * Método que actualiza el estado del personaje extraterrestre
     */
     public void actualizarEstado(){
        // The strategy acts only while neither the unconscious nor the paralyzed counter is above
        // 0. The Jugador update runs on every call.
        if (estrategia!=null && estado_inconsciente<=0 && estado_paralizado<=0){
            estrategia.actuar();
        }
        super.actualizarEstado();
     }
     
    /**
     * Método que lleva al extraterrestre de una habitación a otra
     * @param nuevaHabitacion habitación a la que accede el extraterrestre
     * @see IHabitacion
     */
    public void cambioHabitacion(IHabitacion nuevaHabitacion){
        // Order matters here. The old room, its map and its abandonar are all reached through
        // habitacionActual, so that field is reassigned only after all of them.
        // The old room is cleared first, so a change to the same room keeps the player there.
        habitacionActual.setEnemigo(null);
        nuevaHabitacion.setEnemigo(this);
        habitacionActual.getMapa().cambiaHabitacionEnemigo(nuevaHabitacion.getX(), nuevaHabitacion.getY());
        posicionAnterior.setX(pixel_x);
        posicionAnterior.setY(pixel_y);
        habitacionActual.abandonar();
        nuevaHabitacion.acceder(this);
        habitacionActual=nuevaHabitacion;
        if (estrategia!=null){
            estrategia.cambioHabitacion();
        }
    }
}
