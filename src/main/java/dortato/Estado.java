/*
 * A mutable holder for the application's current state code, shared by the controller, view and
 * main loop; it starts at NULL, and actual returns the short widened to int.
 */
package dortato;

public class Estado {
    
    //Estados de la aplicacion
    public static final short NULL = 0;
    public static final short PANTALLA_INICIO = 1;
    public static final short PANTALLA_FIN = 2;
    public static final short PANTALLA_PUNTUACIONES = 3;
    public static final short PANTALLA_CREDITOS = 4;
    public static final short PANTALLA_AYUDA = 5;
    public static final short GAME_OVER = 6;
    
    /**
     * The INICIAR_PARTIDA_* codes are requests that Aplicacion.jugar turns into a new game.
     */
    public static final short INICIAR_PARTIDA_MONOJUGADOR = 10;
    public static final short INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR = 11;
    public static final short INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE = 12;
    public static final short PARTIDA_ACTIVA = 8;
    public static final short CARGANDO = 9;
    public static final short CERRAR_APLICACION = 13;
    
    private short estado;
    
    public Estado(){
        estado = NULL;
    } 

    public int actual(){
        return estado;
    }
    
    public void set(short nuevoEstado){
        estado = nuevoEstado;
    } 
}
