package elementos;

import persistencia.Imagen;

/**
 * Proyectil disparado por el jugador, por eso se extiende de la clase Proyectil
 */
public class Flecha extends Proyectil{
    
    
    /**
     * Imágenes una vez se ha elegido la dirección para poder mover y hacer la animación de la flecha
     */
    private Imagen[] arriba,abajo,izquierda,derecha,arriba_izq,arriba_dcha,abajo_izq,abajo_dcha;

    /**
     * Constructor de la clase Flecha, que será disparada por un Jugador y se moverá en
     * la dirección en la que se mueva o hacia donde mire el Jugador
     * @param ficheroAnimacion es el nombre que contiene las imágenes del proyectil
     * @param propietario es el Jugador que lanza el proyectil y se almacena por si se ha de otorgar puntuación
     * @param dañoCausado indica el daño que produce el proyectil a quien acierta
     */
    public Flecha(Jugador propietario, int dañoCausado, String ficheroAnimacion){
        super(propietario,dañoCausado);
        // The animation file needs at least eight lines, each a non-empty name list, in this
        // order: up, down, left, right, up-left, up-right, down-left, down-right. Fewer lines
        // throw ArrayIndexOutOfBoundsException.
        String[] contenido= persistencia.leerFicheroDeTexto(ficheroAnimacion);
        String[] listaImagenes;
        
        listaImagenes= persistencia.leerLista(contenido[0]);
        arriba = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            arriba[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        
        listaImagenes= persistencia.leerLista(contenido[1]);
        abajo = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            abajo[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[2]);
        izquierda = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            izquierda[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[3]);
        derecha = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            derecha[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[4]);
        arriba_izq = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            arriba_izq[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[5]);
        arriba_dcha = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            arriba_dcha[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[6]);
        abajo_izq = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            abajo_izq[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }
        listaImagenes=persistencia.leerLista(contenido[7]);
        abajo_dcha = new Imagen[listaImagenes.length];
        for (short i=0;i<listaImagenes.length;i++){
            abajo_dcha[i]=persistencia.leerImagen(listaImagenes[i],repositorio);
        }

        indiceImagen=0;
        
        //Dependiendo de hacia dónde se mueva o esté mirando el jugador, se elige la dirección que ha de tener el proyectil
        //y se sitúa junto al jugador (índices de dirección: 0 izquierda, 1 derecha, 2 arriba, 3 abajo)
        if ( (direccion[2]) && (direccion[0]) ){
            movimiento_activo=this.arriba_izq;
            pixel_x=propietario.pixel_x-this.getAncho();
            pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
        }
        else if ( (direccion[2]) && (direccion[1]) ){
            movimiento_activo=this.arriba_dcha;
            pixel_x=propietario.pixel_x+propietario.getAncho();
            pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
        }
        else if ( (direccion[3]) && (direccion[0]) ){
            movimiento_activo=this.abajo_izq;
            pixel_x=propietario.pixel_x-this.getAncho();
            pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
        }
        else if ( (direccion[3]) && (direccion[1]) ){
            movimiento_activo=this.abajo_dcha;
            pixel_x=propietario.pixel_x+propietario.getAncho();
            pixel_y=propietario.pixel_y+((propietario.getAlto())/2-this.getAlto()/2);
        }        
        else{
            // Otherwise the owner's facing sets a single flag. A value outside 0 to 3 matches no
            // case, which leaves movimiento_activo and the flags unchanged.
            switch (propietario.mirandoHacia()){
                case 0:
                    movimiento_activo=this.izquierda;
                    pixel_x=propietario.pixel_x-this.getAncho();
                    pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
                    direccion[0]=true;
                    break;

                case 1:
                    movimiento_activo=this.derecha;
                    pixel_x=propietario.pixel_x+propietario.getAncho();
                    pixel_y=propietario.pixel_y+(propietario.getAlto())/2-this.getAlto()/2;
                    direccion[1]=true;
                    break;

                case 2:
                    movimiento_activo=this.arriba;
                    // Up and down centre the arrow horizontally on the owner and place it just
                    // above or below. Example: owner x 30 and width 16 with arrow width 4 gives x
                    // 36.
                    pixel_x=propietario.pixel_x+(propietario.getAncho()/2)-this.getAncho()/2;
                    pixel_y=propietario.pixel_y-this.getAlto();
                    direccion[2]=true;
                    break;

                case 3:
                    movimiento_activo=this.abajo;
                    pixel_x=propietario.pixel_x+(propietario.getAncho()/2)-this.getAncho()/2;
                    pixel_y=propietario.pixel_y+propietario.getAlto();
                    direccion[3]=true;
                    break;
            } 
        }
    }

    /**
     * Método que actualiza el estado del proyectil, haciendo la secuencia de animación y el desplazamiento
     */
    public void actualizarEstado(){
        posicionAnterior.setX(pixel_x);
        posicionAnterior.setY(pixel_y);
        // contadorFrames cycles from 0 to NUM_FRAMES_IMAGEN-1, and the image advances only on the
        // update where it wraps to 0.
        contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
        
        //Dependiendo del sentido del desplazamiento, se coge una u otra secuencia de imágenes
        if ((direccion[2]) && direccion[0]){
            this.pixel_x-=6;
            this.pixel_y-=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%arriba_izq.length;
            }
        }
        else if ((direccion[2]) && direccion[1]){
            this.pixel_x+=6;
            this.pixel_y-=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%arriba_dcha.length;
            }
        }
        else if ((direccion[3]) && direccion[0]){
            this.pixel_x-=6;
            this.pixel_y+=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%abajo_izq.length;
            }
        }
        else if ((direccion[3]) && direccion[1]){
            this.pixel_x+=6;
            this.pixel_y+=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%abajo_dcha.length;
            }
        }
        else if (direccion[2]){
            this.pixel_y-=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%arriba.length;
            }
        }
        else if (direccion[3]){
            this.pixel_y+=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%abajo.length;
            }
        }
        else if (direccion[0]){
            this.pixel_x-=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%izquierda.length;
            }
        }
        else if (direccion[1]){
            this.pixel_x+=6;
            if (contadorFrames==0){
                    indiceImagen = (indiceImagen+1)%derecha.length;
            }
        }        
        
        // Collision is checked after moving. quitaVida returns points only for a killing hit, so
        // the owner's score grows only then; aliens still hatching or dying return 0.
        ElementoAnimado elementoColision=habitacionActual.hayColisionProyectil(this);
        if (elementoColision!=null){
            jugadorPropietario.puntuacion+=elementoColision.quitaVida(dañoCausado);
        }
    }
    
}
