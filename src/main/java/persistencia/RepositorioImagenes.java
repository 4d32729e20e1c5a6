/*
 * Loads every image listed in a counted index resource at construction, one "code path" pair per
 * line, and records each image's size. cargarImagen turns its argument into a code and finds the
 * image by linear search in buscaImagen. imagenesPreparadas is polled until every stored image has
 * a non-negative size.
 */
package persistencia;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import dortato.Global;

public class RepositorioImagenes implements IRepositorioImagenes {
    private Imagen[] imagenes;
    
    public RepositorioImagenes() {
        Persistencia ps = new Persistencia();
        
        String[] infoImagenes = ps.leerFicheroDeTexto("/res/datos/imagenes.vs");
        
        imagenes = new Imagen[infoImagenes.length];

        for (int i = 0; i < imagenes.length; i++) {
            try {                
                String[] infoImagen = Global.split(infoImagenes[i], ' ');
                // A load failure prints a message and calls System.exit(-1); the size starts at -1
                // and is filled in just below.
                imagenes[i] = new Imagen(Integer.parseInt(infoImagen[0]), Image.createImage(infoImagen[1]), -1, -1);
            } catch (IOException e) {
                System.out.println("Error en la generacion del repositorio");
                System.exit(-1);
            }

            
            imagenes[i].setAncho(imagenes[i].getImagen().getWidth());
            imagenes[i].setAlto(imagenes[i].getImagen().getHeight());
        }
    }

    /**
     * Returns the first index whose code matches, skipping null slots, or -1.
     */
    private int buscaImagen(int codigo) {
        int indice = 0;
        boolean encontrado = false;
        while (!encontrado && indice < imagenes.length) {
            if (imagenes[indice] != null) {
                encontrado = imagenes[indice].getCodigo() == codigo;

                if (!encontrado) {
                    indice++;
                }                
            }
            else
                indice++;
        }
        if (indice == imagenes.length) {
            return -1;
        } else {
            return indice;
        }
    }

    public Imagen cargarImagen(String nombreFichero) throws Exception {
        // The argument must be a decimal code such as "7"; non-numeric text makes parseInt throw
        // NumberFormatException.
        int posBuffer = buscaImagen(Integer.parseInt(nombreFichero));
        if (posBuffer >= 0) {
            return imagenes[posBuffer];
        } else {
            throw new Exception("Se busca una imagen inexistente: " + nombreFichero);
        }
    }
    
    public boolean imagenesPreparadas(){
        boolean preparadas = true;
        int i = 0;
        
        while (i < imagenes.length && preparadas){
            preparadas = imagenes[i].getAncho() >= 0 && imagenes[i].getAlto() >= 0;
            i++;
        }
        
        // The loop stopped one past the first unsized image, so i-1 is that image. Measuring it
        // now lets a later call get further, while this call still returns false.
        if (!preparadas){            
            imagenes[i-1].setAncho(imagenes[i-1].getImagen().getWidth());
            imagenes[i-1].setAlto(imagenes[i-1].getImagen().getHeight());
        }
        
        return preparadas;
    }   
    
}
