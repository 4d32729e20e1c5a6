/*
 * A growable circular queue of Copiable: primero indexes the head and siguiente the next free
 * slot, and equal indices mean empty, so one slot always stays free. When only that slot is left,
 * the array grows by LONG_INICIAL. copia returns a deep copy.
 */
package dortato;

public class Cola{
    private static final int LONG_INICIAL = 10;
    private Copiable[] elementos;
    private int primero;
    private int siguiente;
    private int longitud;
    
    public Cola(){
        elementos = new Copiable[LONG_INICIAL];
        primero = 0;
        siguiente = 0;
        longitud = LONG_INICIAL;
    }
    
    public Cola(int longInicial){
        elementos = new Copiable[longInicial];
        primero = 0;
        siguiente = 0;
        longitud = longInicial;
    }
   
    public boolean esVacia(){
        if (primero == siguiente){
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * Example with 10 slots and primero 0: once siguiente reaches 9, (0-1+10)%10 = 9, so the array
     * grows before the tenth write.
     */
    public void encolar(Copiable n){
        // se suma la longitud para que el modulo no sea negativo cuando primero es 0
        if (siguiente == ( primero - 1 + elementos.length )%elementos.length){
            redimensionar();
        }
        elementos[siguiente] = n;
        siguiente = (siguiente+1)%elementos.length;
    }
    
    public Copiable getPrimero(){
        if (!esVacia()){
            return elementos[primero];
        }
        else{
            return null;
        }
    }
    
    public Copiable desencolar(){
        if (esVacia()){
            return null;
        }
        Copiable e = elementos[primero];
        primero = (primero+1)%elementos.length;
        return e;
    }
    
    /**
     * With primero 0 the elements keep their positions; otherwise slots 0..siguiente stay put and
     * slots primero to the end move up by LONG_INICIAL. Example with 10 slots, primero 3,
     * siguiente 2: slots 3..9 move to 13..19 and primero becomes 13.
     */
    private void redimensionar(){
        Copiable[] nuevaLista = new Copiable[elementos.length + LONG_INICIAL];
        if (primero == 0)
            for(int i=0; i<elementos.length; i++){
                nuevaLista[i] = elementos[i];
            }
        else{
            for(int i=0; i<=siguiente; i++){
                nuevaLista[i] = elementos[i];
            }
            for(int i = elementos.length-1; i>=primero; i--){
                nuevaLista[i+LONG_INICIAL] = elementos[i];
            }
            primero += LONG_INICIAL;
        }
        elementos = nuevaLista;
    }
    
    /**
     * The copy keeps the capacity and both indices, and each non-null slot is copied through
     * copia().
     */
    public Cola copia(){
        Cola nuevaCopia = new Cola(elementos.length);
        for (int i=0; i<elementos.length; i++) {
            if(elementos[i]!=null) {                
                Copiable nuevoNodo = elementos[i].copia();                
                nuevaCopia.elementos[i] = nuevoNodo;
            }
        } 
        nuevaCopia.primero = primero;
        nuevaCopia.siguiente = siguiente;
        return nuevaCopia;
    }
    
    /**
     * Wraps a negative difference: primero 8 and siguiente 2 with 10 slots gives 4.
     */
    public int numElementos(){
        int res = siguiente - primero;
        if (res<0) return res + elementos.length;
        else return res;
    }

    public int getLongitud() {
        return longitud;
    }
       
}
