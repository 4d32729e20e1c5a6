package elementos;

import melrovik.EstrategiaAleatorio;
import melrovik.EstrategiaRalentizar;
import melrovik.EstrategiaTonta;
import melrovik.IEstrategia;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IRepositorioImagenes;
import persistencia.Imagen;

import dortato.Global;
import dortato.PosicionXY;

/**
 *  Implementación del alien, que actúa según la estrategia que se le asigne
 */
public class Alien extends ElementoAnimado{
    /** 
     * Longitud en píxeles de un paso 
     */
    private final int LONG_PASO=2;  
    /** 
     * Número de frames que tarda en mostrarse una imagen dentro de la animación 
     */
    private static final int NUM_FRAMES_IMAGEN = 4;
    /** 
     * Tiempo en frames que el alien tarda en pasar de su estado de "nacimiento" (de un huevo) a completamente nacido
     */
    private static final int TIEMPO_GESTACION = 30;
    /** 
     * Vida por defecto del alien 
     */
    protected int VIDA_INICIAL=25;  
    /** 
     * Daño (en vida) que produce el alien en cada colisión
     */
    private int DAÑO_CAUSADO=10;
    /** 
     * Puntuación conseguida por quien le mate 
     */
    private static final int PUNTOS_POR_MUERTE=10;
    /** 
     * Frames que deben pasar entre ataque y ataque 
     */
    private final int RETARDO_ATAQUES=20;
    /** 
     * Cuenta de frames en el intento actual por poder atacar 
     */  
    private int proximoAtaque=0;  
    
    /** 
     * Imágenes que el alien utiliza para caminar 
     */
    protected Imagen[] movimientos;
    /** 
     * Imágenes que el alien utiliza cuando nace (del huevo) 
     */
    protected Imagen[] nacimiento;
    /** 
     * Imágenes que el alien utiliza cuando muere 
     */
    protected Imagen[] muerte;
    
    /** 
     * Dirección hacia la que se mueve actualmente el alien 
     */
    private int direccionActual;
    /** 
     * Cuenta de frames para hacer "parpadear" o mover el alien 
     */
    private int contadorFrames;
    /** 
     * Cuenta de frames que han pasado desde la última vez que nació 
     */
    private int contadorTiempoGestacion;
    /** 
     * Indica si el alien ya ha nacido o está en el huevo 
     */
    private boolean nacido;           
    /** 
     * Indica si el alien está a la espera de ser ubicado en el mapa 
     */
    private boolean esperandoSerUbicado;    
    /** 
     * Indica si el alien está muriendo 
     */
    private boolean muriendo;
    
    /** 
     * Indica si el alien debe eliminarse del mapa 
     */
    private boolean eliminar=false;
    
    /** 
     * Estrategia que utilizará el alien 
     */
    private IEstrategia estrategia;
    
    /**
     * Devuelve si está ubicado
     * @return true si está ubicado, false en caso contrario
     */
    public boolean ubicado(){
        // Returns the opposite of esperandoSerUbicado. inicializar() sets that flag to true, and
        // in this class only ubicar() sets it back to false.
        if (esperandoSerUbicado) return false;
        else return true;
    }
    
    /**
     * Indica que se ubique en el mapa
     */
    public void ubicar(){
        esperandoSerUbicado=false;
    }
    
    /**
     * Indica que ha nacido
     */
    public void nacer(){
        nacido=true;
    }
    
    /**
     * Indica que debe morir
     */
    public void morir(){
        // The frame index and counter restart at 0 so the death animation begins at its first
        // image. Otherwise indiceImagen could still hold a position from the walking sequence that
        // lies past the end of muerte.
        muriendo=true;
        indiceImagen=0;
        contadorFrames=0;
    }
    
    /**
     * Indica si está muriendo
     * @return true si está muriendo false en caso contrario
     */
    public boolean muriendo(){
        return muriendo;
    }
    
    /**
     * Constructor básico sin parámetros
     */
    public Alien(){
        super();
    }
    
    /**
     * Inicializa los atributos básicos del estado del alien
     */
    private void inicializar(){
        // Starting state is full life, no frames counted, still in the egg and waiting to be
        // placed. paint and actualizarEstado do nothing until ubicar() is called.
        vida=VIDA_INICIAL;
        direccionActual=3;
        contadorFrames = 0;
        contadorTiempoGestacion=0;
        nacido=false;
        esperandoSerUbicado=true;
        muriendo=false;
    }

    /**
     * Inicializa los atributos básicos para el constructor dinámico con String
     * @param mov lista de los nombres de las imágenes que componen el movimiento del alien
     * @param nac lista de los nombres de las imágenes que componen el nacimiento del alien
     * @param muert lista de los nombres de las imágenes que componen la muerte del alien
     */
    private void inicializar(String[] mov, String[] nac, String[] muert){
        // Each name list becomes an Imagen array of the same length and order. Every list needs at
        // least one name, because the animation steps take indiceImagen modulo the array length,
        // which throws ArithmeticException for length 0.
        String[] listaImagenes=mov;
        
        movimientos = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            movimientos[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        
        listaImagenes=nac;
        
        nacimiento = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            nacimiento[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        
        listaImagenes=muert;
        
        muerte = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            muerte[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
    }
    
    /**
     * Constructor dinámico con la estrategia incluida todavía en formato String
     * @param mov lista de nombres de las imágenes que componen el movimiento
     * @param nac lista de nombres de las imágenes que componen el nacimiento
     * @param muert lista de nombres de las imágenes que componen la muerte
     * @param r repositorio de imagenes donde están las imágenes
     * @param tipoEstrategia String que especifica el tipo de estrategia
     */
    public Alien(String[] mov, String[] nac, String[] muert, IRepositorioImagenes r, String tipoEstrategia){
        // The alien starts at 0,0 with no room. habitacionActual stays null until setHabitacion is
        // called, yet a lethal quitaVida and the dying branch of actualizarEstado both call
        // methods on it.
        super(0,0,r,null,PUNTOS_POR_MUERTE);
        inicializar();
        inicializar(mov,nac,muert);
        // Any value other than "aleatorio" or "ralentizador" falls back to EstrategiaTonta. A null
        // tipoEstrategia throws NullPointerException on equals.
        if (tipoEstrategia.equals("aleatorio")){
            estrategia=new EstrategiaAleatorio(this);
        }
        else if (tipoEstrategia.equals("ralentizador")){
            estrategia=new EstrategiaRalentizar(this);
        }
        else{
            estrategia=new EstrategiaTonta(this);
        }
    }
    
    /**
     * Constructor dinámico usado por el método "creaNuevo"
     * @param mov lista de imágenes para el movimiento
     * @param nac lista de imágenes para el nacimiento
     * @param muert lista de imágenes para la muerte
     * @param r repositorio donde se almacenan las imágenes
     * @param e estrategia que utilizará el alien
     */
    public Alien(Imagen[] mov, Imagen[] nac, Imagen[] muert, IRepositorioImagenes r, IEstrategia e){
        super(0,0,r,null,PUNTOS_POR_MUERTE);
        inicializar();
        // The arrays are stored by reference, so aliens made by creaNuevo share the same Imagen
        // arrays. Nothing in this class writes into them.
        movimientos=mov;
        nacimiento=nac;
        muerte=muert;
        // The strategy passed in is not kept. This alien stores whatever e.copia(this) returns,
        // with itself as the argument.
        estrategia=e.copia(this);
    }
    
    /**
     * Constructor dinámico del alien, con una estrategia especificada
     * @param mov lista de nombres de las imágenes que componen el movimiento
     * @param nac lista de nombres de las imágenes que componen el nacimiento
     * @param muert lista de nombres de las imágenes que componen la muerte
     * @param r repositorio de imágenes donde se almacenan las imágenes
     * @param e estrategia que utilizará el alien
     */
    public Alien(String[] mov, String[] nac, String[] muert, IRepositorioImagenes r, IEstrategia e){
        super(0,0,r,null,PUNTOS_POR_MUERTE);
        inicializar();
        inicializar(mov,nac,muert);
        estrategia=e.copia(this);
    }
    
    /**
     * Crea un nuevo alien a partir de éste, con las mismas imágenes y una copia de su estrategia
     * @return nuevo Alien con la misma estrategia
     */
    public Alien creaNuevo(){
        // Reuses the already loaded images instead of reading the files again. The new alien gets
        // a fresh state from inicializar(), position 0,0 and no room.
        return new Alien(movimientos,nacimiento,muerte,repositorio,estrategia);
    }
    
    /**
     * Devuelve la anchura del alien tomando como referencia la imagen a pintar según el estado actual
     * @return anchura del alien en píxeles
     */
    public int getAncho(){
        Imagen i;
        // Uses the same priority as paint: dying first, then born, then hatching. indiceImagen
        // must be valid for whichever array is chosen here.
        if (muriendo){
            i=muerte[indiceImagen];
        }
        else if (nacido){
            i=movimientos[indiceImagen];
        }
        else{
            i=nacimiento[indiceImagen];
        }
        return i.getAncho();
    }
    
    /**
     * Devuelve la altura del alien tomando como referencia la imagen a pintar según el estado actual
     * @return altura del alien en píxeles
     */
    public int getAlto(){
        Imagen i;
        if (muriendo){
            i=muerte[indiceImagen];
        }
        else if (nacido){
            i=movimientos[indiceImagen];
        }
        else{
            i=nacimiento[indiceImagen];
        }
        return i.getAlto();
    }
    
    /**
     * Método encargado de generar los gráficos del alien
     * @param g objeto donde dibujar
     * @param desplazamiento posible desplazamiento de la habitación con respecto a la pantalla
     */
    public void paint(Graphics g, PosicionXY desplazamiento){
        // Nothing is drawn while the alien is waiting to be placed.
        if (!esperandoSerUbicado){
            if (muriendo){
                Global.pintarImagen(g, muerte[indiceImagen].getImagen(), pixel_x+desplazamiento.getX(), pixel_y+desplazamiento.getY());
            }
            else if (nacido){
                Global.pintarImagen(g, movimientos[indiceImagen].getImagen(), pixel_x+desplazamiento.getX(), pixel_y+desplazamiento.getY());
            }
            else {
                Global.pintarImagen(g, nacimiento[indiceImagen].getImagen(), pixel_x+desplazamiento.getX(), pixel_y+desplazamiento.getY());
            } 
        }
    }
    
    /**
     * Actualiza el estado del alien y desplaza ligeramente su posición
     */
    public void actualizarEstado(){
        if (!esperandoSerUbicado){
            // The previous position is saved before the strategy can move the alien, so
            // posicionAnterior holds where it stood at the start of this update.
            posicionAnterior.setX(pixel_x);
            posicionAnterior.setY(pixel_y);
            if(muriendo){
                contadorFrames++;
                // The image advances every NUM_FRAMES_IMAGEN (4) updates, and the eliminar flag is
                // set when the index wraps back to 0. With 3 death images that happens after 12
                // updates.
                if (contadorFrames==NUM_FRAMES_IMAGEN){
                    contadorFrames=0;
                    indiceImagen = (indiceImagen+1)%muerte.length;
                    if (indiceImagen==0){      // indica que ha acabado la animación
                        eliminar=true;
                    }
                    habitacionActual.eliminar(this);
                }
            }
            else if (!nacido){
                contadorTiempoGestacion++;
                // The egg hatches on exactly the 30th update. indiceImagen is reset because it was
                // cycling through nacimiento, and movimientos may be shorter.
                if (contadorTiempoGestacion==TIEMPO_GESTACION){
                   nacido=true;
                   indiceImagen=0;
                }
                else{
                    contadorFrames++;
                    if (contadorFrames==NUM_FRAMES_IMAGEN){
                        indiceImagen = (indiceImagen+1)%nacimiento.length;
                        contadorFrames=0;
                    }
                 }
            }
            else{                       // está vivo y nacido
               // Cooldown where 0 means ready. haAtacado moves the counter to 1, and while it is
               // above 0 it rises by one each update until the modulo brings it back to 0. With
               // RETARDO_ATAQUES 20 that takes 19 updates. At 0 it stays put until the next
               // attack.
               if (proximoAtaque>0){
                   proximoAtaque=(proximoAtaque+1)%RETARDO_ATAQUES;     // actualiza el contador para poder atacar
               }
               estrategia.actuar();
               contadorFrames++;
               if (contadorFrames==NUM_FRAMES_IMAGEN){
                   indiceImagen = (indiceImagen+1)%movimientos.length;
                   contadorFrames=0;
               }
            }
        }
    }
    
    /**
     * Devuelve la cantidad de daño que produce el alien
     * @return cantidad de daño causado
     */
    public int dañoCausado(){
        return DAÑO_CAUSADO;
    }
    
    /**
     * Devuelve la habitación actual
     * @return la referencia de la habitación actual
     */
    public IHabitacion habitacionActual(){
        return habitacionActual;
    }
    
    /**
     * Devuelve la dirección actual
     * @return la dirección actual
     */
    public int direccionActual(){
        return direccionActual;
    }
    
    /**
     * Método que desplaza el elemento en vertical el número de pasos si es positivo hace el desplazamiento hacia abajo
     * y si es negativo hacia arriba
     * @param pasos número de pasos con el tamaño definido por defecto
     */
    public void avanzaY(int pasos){
        // Each step is LONG_PASO (2) pixels, so avanzaY(-3) moves 6 pixels up. No bounds are
        // checked here; recolocaLimitesDeHabitacion can bring the element back inside the room.
        pixel_y += pasos*LONG_PASO;
    }
    
    /**
     * Método que desplaza el elemento en horizontal el número de pasos, si es positivo hace el desplazamiento hacia la derecha
     * y si es negativo hacia la izquierda
     * @param pasos número de pasos con el tamaño definido por defecto
     */
    public void avanzaX(int pasos){
        pixel_x += pasos*LONG_PASO;
    }
    
    /**
     * Método para ejecutar el cambio de dirección de movimiento del alien
     * @param direccion nueva dirección
     */
    public void setDireccionActual(int direccion){
        this.direccionActual=direccion;
    }
    
    /**
     * Método que comprueba si se puede atacar
     * @return true si ha pasado el cooldown es decir ha vuelto a 0 el contador y false en caso contrario
     */
    public boolean puedeAtacar(){
        if (proximoAtaque==0) return true;
        else return false;
    }
    
    /**
     * Método para activar el cooldown
     */
    public void haAtacado(){
        // When the counter is at 0, this starts the cooldown at 1, and actualizarEstado carries it
        // back round to 0.
        proximoAtaque=(proximoAtaque+1)%RETARDO_ATAQUES;
    }
    
    /**
     * Devuelve si el elemento debe eliminarse
     * @return true si debe eliminarse, false si no
     */
    public boolean eliminar(){
        return eliminar;
    }
    
    /**
     * Método que quita vida al alien y si le mata devuelve los puntos que se ganan con el kill
     * @param cantidad cantidad de vida que le quitaremos
     * @return cantidad de puntuación conseguida con el kill
     */
    public int quitaVida(int cantidad){
        // Eggs and dying aliens take no damage and give 0 points. Only a born alien that is not
        // dying passes the hit on to ElementoAnimado.quitaVida.
        if (nacido && !muriendo) return super.quitaVida(cantidad);
        else return 0;
    }
}
