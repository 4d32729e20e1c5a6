package elementos;

import mapa.IHabitacion;

import persistencia.IRepositorioImagenes;

import dortato.PosicionXY;

/**
 * Tipo de elemento que es susceptible de recibir daño y tener animaciones de movimiento. Extendida por Jugador, Proyectil y Alien.
 */
public abstract class ElementoAnimado extends Elemento{

    /**
     * Número de frames que tarda en mostrarse una de las imágenes de la animación
     */
    protected int NUM_FRAMES_IMAGEN = 3;
    /**
     * Posición en píxeles de la última vez que se actualizó el estado del elemento en pantalla
     */
    protected PosicionXY posicionAnterior;
    /**
     * Array que indica el movimiento que está haciendo el elemento en cada momento
     */
    protected boolean[] direccionActual;
    /**
     * Dirección hacia la que mira el elemento
     */
    protected int mirandoHacia;
    /**
     * Vida actual del elemento
     */
    protected int vida;
    /** 
     * Puntos que ganará quien acabe con este elemento
     */
    protected int puntos_por_muerte;
    /** 
     * Contador de frames desde la última vez que cambió la imagen a pintar 
     */
    protected int contadorFrames;
    /** 
     * Índice que indica qué imagen del movimiento está pintándose actualmente 
     */
    protected int indiceImagen;
    /**
     * Habitación en la que se encuentra actualmente el elemento
     */
    protected IHabitacion habitacionActual;
    
    
    /**
     * Constructor por defecto
     */
    public ElementoAnimado(){
        
    }

    /**
     * Constructor que crea un elemento animado con posición, repositorio y habitación en la que se encuentra
     *@param x posición inicial en x con respecto al vértice superior izquierda de la habitación
     *@param y posición inicial en y
     *@param rep Repositorio de imagenes al cual debe acceder
     *@param hab Habitación en la que se encuentra este objeto
     *@param puntuacion es la puntuación que otorga este elemento cuando es eliminado
     */
    public ElementoAnimado(int x,int y, IRepositorioImagenes rep, IHabitacion hab, int puntuacion){
        super(x,y,rep);
        // The previous position starts equal to the initial one, so the first update already has a
        // valid earlier position.
        posicionAnterior=new PosicionXY(x,y);
        // Facing starts at index 1, which the projectile constructors read as right (0 left, 1
        // right, 2 up, 3 down).
        mirandoHacia=1;
        contadorFrames=0;
        indiceImagen=0;
        habitacionActual=hab;
        puntos_por_muerte=puntuacion;
    }

    /**
     * Modifica el valor de la posicion anterior
     * @param nueva nueva posición anterior
     */
    public void setPosicionAnterior(PosicionXY nueva){
        // The reference is stored, not copied. Subclasses later call setX and setY on it, which
        // also changes the caller's object.
        posicionAnterior=nueva;
    }
    
    /**
     * Método que devuelve la posicion anterior
     *@return posición anterior
     */
    public PosicionXY getPosicionAnterior(){
        return posicionAnterior;
    }
    
    /**
     * Método que actualiza el estado de un elemento para su siguiente animación
     */
    public abstract void actualizarEstado();

    
    /**
     * Método que devuelve el valor de mirandoHacia
     *@return posicion hacia donde mira
     */
    public int mirandoHacia(){
        return mirandoHacia;
    }

    /**
     * Devuelve el valor de la vida del elemento
     * @return La vida
     */
    public int vida(){
        return vida;
    }

    /**
     * Establece la habitación del elemento
     * @param hab La nueva habitación
     */
    public void setHabitacion(IHabitacion hab){
        habitacionActual=hab;
    }
    
    
    /**
     * Método que quita vida al elemento animado, si su vida baja a 0 o negativo es eliminado
     * @param cantidad cantidad de vida que le queremos quitar
     * @return los puntos ganados por matarlo (si lo mata) y 0 en caso contrario
     */
    public int quitaVida(int cantidad){
        // Life can go negative. Example: vida 25 hit for 10 three times leaves 5 after two hits,
        // returning 0 each time. The third hit leaves -5, removes the element from
        // habitacionActual and returns puntos_por_muerte. A lethal hit needs habitacionActual to
        // be set.
        vida-=cantidad;
        if (vida<=0){
            habitacionActual.eliminar(this);
            return puntos_por_muerte;
        }
        else return 0;
    }
    
    /**
     * Modifica la dirección hacia la que mira el elemento
     *@param direccion la dirección a la que queremos que mire
     */
    public void setMirandoHacia(short direccion){
        // The short is widened to int and stored without any range check.
        mirandoHacia=direccion;
    }

}
