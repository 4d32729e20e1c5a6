/*
 * An array-backed list of Copiable with a cursor. siguienteInsercion counts the elements and is
 * also the next free slot, and indice is the current position, -1 on a new or emptied list.
 * Insertions always append, the array grows by LONG_INICIAL when full, and copia and concatenar
 * deep-copy elements through Copiable.copia.
 */
package dortato;

public class Lista{
    private static final int LONG_INICIAL = 10;
    private Copiable[] elementos;
    private int indice;
    private int siguienteInsercion;
            
    public Lista(){
        elementos = new Copiable[LONG_INICIAL];
        indice = -1;
        siguienteInsercion = 0;
    }
    
    public Lista(int longInicial){
        elementos = new Copiable[longInicial];
        indice = -1;
        siguienteInsercion = 0;
    }
    
    public boolean avanzar(){
        if (indice < siguienteInsercion-1){
            indice++;
            return true;
        }
        else{
            return false;
        }
        
    }
    
    public boolean retroceder(){
        if (indice > 0){
            indice--;
            return true;
        }
        else{
            return false;
        }        
    }
    
    /**
     * Sets 0 even on an empty list, where getActual then reads an empty slot and returns null.
     */
    public void alPrincipio(){
        indice = 0;
    }
    
    public void alFinal(){
        indice = siguienteInsercion-1;
    }
    
    public boolean vacia(){
        if (siguienteInsercion == 0){
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * The first insertion puts the cursor on element 0; later insertions leave it where it is.
     */
    public void insertarNodo(Copiable n){
        if (siguienteInsercion == elementos.length){
            redimensionar();
        }
        elementos[siguienteInsercion] = n;
        siguienteInsercion++;
        if (indice<0) indice = 0;
    }
    
    public Copiable getActual(){
        if (indice < 0) return null;
        return elementos[indice];
    }
    
     private void redimensionar(){
        Copiable[] nuevaLista = new Copiable[elementos.length + LONG_INICIAL];
        for(int i=0; i<elementos.length; i++){
            nuevaLista[i] = elementos[i];
        }
        elementos = nuevaLista;
    }
     
    private int longitud(){
        return siguienteInsercion;
    }
    
    /**
     * Elements are reinserted in array order, so the copy's cursor starts on its first element
     * rather than matching this list's cursor.
     */
    public Lista copia(){
        Lista nuevaCopia = new Lista(elementos.length);
        for(int i=0; i<elementos.length; i++){
            if (elementos[i] != null) { 
                Copiable nuevoNodo =  elementos[i].copia();
                nuevaCopia.insertarNodo(nuevoNodo);
            }
        }        
        return nuevaCopia;
    }
    
    /**
     * Grows before copying so the appended elements fit, e.g. 8 + 5 elements with 10 slots grows
     * once, to 20.
     */
    public void concatenar(Lista r){
        while (longitud() + r.longitud() > elementos.length){
            redimensionar();
        }        
        Lista copia = r.copia();
        copia.alPrincipio();
        for(int i=0; i<copia.longitud(); i++){
            insertarNodo(copia.getActual());
            copia.avanzar();
        }
        
    }
    
    public boolean estaAlFinal(){
        if (indice == siguienteInsercion-1){
            return true;
        }
        else{
            return false;
        }
    }
    
    public boolean estaAlPrincipio(){
        if (indice<=0) return true;
        else return false;
    }
    
    public int numElementos(){        
        return siguienteInsercion;
    }
    
    /**
     * Shifts later elements down, so the cursor now points at the next element; after removing the
     * last element it steps back, e.g. 3 elements with cursor 2 leave 2 elements with cursor 1.
     */
    public void eliminarActual(){
        if (indice>=0) {
            for(int i=indice; i<elementos.length-1; i++){
                elementos[i] = elementos[i+1];
            }
            elementos[elementos.length-1] = null;
            siguienteInsercion--;
            if (indice>=siguienteInsercion) indice--;            
        }
    }
    
    public void vaciar(){
        elementos = new Copiable[LONG_INICIAL];
        indice = -1;
        siguienteInsercion = 0;
    }
    
}
