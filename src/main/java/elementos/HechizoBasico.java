package elementos;

import persistencia.Imagen;

/**
 * Proyectil disparado por el jugador, por eso se extiende de la clase Proyectil
 */
public class HechizoBasico extends Proyectil{
    
    /**
     * Número de frames que tarda en mostrarse una de las imágenes de la animación
     */
    protected int NUM_FRAMES_IMAGEN = 3;
    
    /**
     * Imágenes del movimiento del proyectil
     */
    private Imagen[] movimiento;
    
    /**
     * Imágenes de la explosión del proyectil, cuando ha acertado a un enemigo o ha chocado con una pared
     */
    private Imagen[] explosion;
    
    /**
     * Cuenta atrás de la explosión, desde NUM_FRAMES_IMAGEN por el número de imágenes de la explosión.
     * Cuando llega a 0, el proyectil se elimina
     */
    private int explotando = 0;
    
    /**
     * Constructor de la clase Hechizo, que será disparado por un Jugador con el ataque básico y se moverá en
     * dirección hacia donde mire el Jugador con una velocidad determinada por la clase Proyectil
     * @param ficheroAnimacion es el nombre que contiene las imágenes del proyectil
     * @param propietario es el Jugador que lanza el proyectil y se almacena por si se ha de otorgar puntuación
     * @param dañoCausado daño que inflige el proyectil a quien alcanza
     */
    public HechizoBasico(Jugador propietario, int dañoCausado, String ficheroAnimacion){
        super(propietario, dañoCausado);
        // The file needs at least two non-empty lines: the flight image list first, then the
        // explosion list.
        String[] contenido= persistencia.leerFicheroDeTexto(ficheroAnimacion);
        String[] listaImagenes;
        
        listaImagenes= persistencia.leerLista(contenido[0]);
        movimiento = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            movimiento[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        
        listaImagenes= persistencia.leerLista(contenido[1]);
        explosion = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            explosion[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        
        // The flight images stay active until eliminar() switches to the explosion images.
        movimiento_activo=this.movimiento;        

        // índices de dirección: 0 izquierda, 1 derecha, 2 arriba, 3 abajo
        switch (propietario.mirandoHacia()){
            case 0:
                pixel_x=propietario.pixel_x-this.getAncho();
                pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
                direccion[0]=true;
                break;
                
            case 1:
                pixel_x=propietario.pixel_x+propietario.getAncho();
                pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
                direccion[1]=true;
                break;
                
            case 2:
                pixel_x=propietario.pixel_x+(propietario.getAncho()/2)-this.getAncho()/2;
                pixel_y=propietario.pixel_y-this.getAlto();
                direccion[2]=true;
                break;
                
            case 3:
                pixel_x=propietario.pixel_x+(propietario.getAncho()/2)-this.getAncho()/2;
                pixel_y=propietario.pixel_y+propietario.getAlto();
                direccion[3]=true;
                break;
        } 
    }

    /**
     * Método que actualiza el estado del proyectil, haciendo la secuencia de animación y el desplazamiento
     */
    public void actualizarEstado(){
        posicionAnterior.setX(pixel_x);
        posicionAnterior.setY(pixel_y);
        // Uses this class's own NUM_FRAMES_IMAGEN, which hides the field of the same name in
        // ElementoAnimado.
        contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
        // explotando at 0 means the projectile is still flying. Each axis moves 6 pixels per
        // update, and the else-if pairs allow at most one flag per axis.
        if (explotando==0){
            if (direccion[2]){
                this.pixel_y-=6;
            }
            else if (direccion[3]){
                this.pixel_y+=6;
            }
            if (direccion[0]){
                this.pixel_x-=6;
            }
            else if (direccion[1]){
                this.pixel_x+=6;
            }
            if (contadorFrames==0){
                indiceImagen = (indiceImagen+1)%movimiento.length;
            }

            ElementoAnimado elementoColision=habitacionActual.hayColisionProyectil(this);
            if (elementoColision!=null){
                jugadorPropietario.puntuacion+=elementoColision.quitaVida(dañoCausado);
            }
        }
        else{
            // The explosion countdown runs here. When it reaches 0 the eliminar flag is set and
            // the last explosion image stays shown.
            if (contadorFrames==0){
                indiceImagen = (indiceImagen+1)%explosion.length;
            }
            --explotando;
            if (explotando==0){
                eliminar=true;
                indiceImagen=explosion.length-1;      // indica imagen que se pintará antes de eliminarse
            }
        }          
    }
    
    /**
     * Cambia el método de eliminación de un proyectil, en vez de desaparecer de repente,
     * se realiza la animación de explosión y luego se elimina.
     */
    public void eliminar(){
        // The countdown lasts NUM_FRAMES_IMAGEN updates per explosion image, so 4 images give 12
        // updates. Calling this again during the explosion restarts it from the first image.
        explotando=NUM_FRAMES_IMAGEN*explosion.length;
        movimiento_activo=explosion;
        indiceImagen=0;
    }
    
}
