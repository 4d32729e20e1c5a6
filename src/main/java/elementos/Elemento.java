package elementos;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IPersistencia;
import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

import dortato.PosicionXY;

/**
 * Elemento que puede aparecer en una habitación, implementa la interfaz IElemento
 */
public abstract class Elemento implements IElemento {
    
    
    /** 
     * Posición absoluta en píxeles del elemento con respecto al vértice superior izquierdo de la habitación
     */
    protected int pixel_x, pixel_y;
    /** 
     * Repositorio de imágenes al que debe acceder 
     */
    protected IRepositorioImagenes repositorio;
    
    /** 
     * Interfaz necesaria para el uso de la persistencia 
     */
    protected IPersistencia persistencia;
    
    /**
     * Constructor de elemento
     * @param coordX posición horizontal en píxeles con respecto al origen de la habitación
     * @param coordY posición vertical en píxeles con respecto al origen de la habitación
     * @param rep Repositorio de imágenes al cual debe acceder
     */
    public Elemento(int coordX, int coordY, IRepositorioImagenes rep){
        pixel_x=coordX;
        pixel_y=coordY;
        repositorio=rep;
        // Each element gets its own Persistencia instance. The no-argument constructor sets
        // neither this nor repositorio, so subclasses that load images need this constructor.
        persistencia = new Persistencia();
    }
    
    /**
     * Constructor básico sin parámetros
     */
    public Elemento(){
        
    }
    
    /**
     * Devuelve la posición x del elemento con respecto al vértice superior izquierdo de la habitación
     * @return la posición x en píxeles
     */
    public int getX(){
        return pixel_x;
    }
    
    /**
     * Devuelve la posición y del elemento con respecto a al vértice superior izquierdo de la habitación
     * @return la posición y en píxeles
     */
    public int getY(){
        return pixel_y;
    }
    
    /**
     * Modifica la posición x del elemento respecto del vértice superior izquierdo de la habitación
     * @param nuevaX nueva posición x en píxeles
     */
    public void setX(int nuevaX){
        pixel_x=nuevaX;
    }
    
    /**
     * Modifica la posición y del elemento respecto al vértice superior izquierdo de la habitación
     * @param nuevaY nueva posición y en píxeles
     */
    public void setY(int nuevaY){
        pixel_y=nuevaY;
    }
    
    /**
     * Método que devuelve el ancho  del elemento en píxeles
     * @return el ancho del elemento
     */
    public abstract int getAncho();
    
    /**
     * Método que devuelve el alto del elemento en píxeles
     * @return el alto del elemento
     */
    public abstract int getAlto();
    
    /**  
     * Método para realizar las tareas de pintado del elemento
     * @param g objeto gráfico donde se pintará el elemento
     * @param desplazamiento desplazamiento del origen de la habitación con respecto al lienzo
     */
    public abstract void paint(Graphics g, PosicionXY desplazamiento);
    
    /**
     * Mantiene al elemento dentro de los límites de la habitación (120x120). Si se ha desplazado una parte del elemento fuera,
     * cambia levemente su posición para que aparezca entero dentro de la habitación.
     * @return true si ha sido necesario recolocar el elemento y false si no
     */
    public boolean recolocaLimitesDeHabitacion(){
        // The room is taken as 120x120 pixels, and each axis is clamped independently. The
        // element's own size sets the right and bottom limits. Example: width 16 at x 110 becomes
        // x 104.
        boolean recolocacion=false;
        
        if(pixel_x<0){
            pixel_x=0;
            recolocacion=true;
        }
        else if(pixel_x>IHabitacion.NUMERO_PIXELS-getAncho()){
            pixel_x=IHabitacion.NUMERO_PIXELS-getAncho();
            recolocacion=true;
        }
        
        if(pixel_y<0){
            pixel_y=0;
            recolocacion=true;
        }
        else if(pixel_y>IHabitacion.NUMERO_PIXELS-getAlto()){
            pixel_y=IHabitacion.NUMERO_PIXELS-getAlto();
            recolocacion=true;
        }
        return recolocacion;
    }
    
    
}
