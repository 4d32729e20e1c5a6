package drabeRio;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/** 
 * Interfaz que define las operaciones a utilizar por un manejador de conexiones. 
 */

public interface NetDiscovery {	
	public static final boolean CONCEPT_SDK_BUILD = false;
	/** Bit flag for requested service attribute. */
    public static final int SERVICE_NAME_BASE_LANGUAGE = 0x100;
    /**
     * Bluetooth major device class for phones.
     */
    public static final int MAJOR_DEVICE_CLASS_PHONE = 0x200;
	/**
	 * Search modes are distinct values from 1 to 4. They are not bit flags to be combined.
	 */
	public static final int SEARCH_CONNECT_FIRST_FOUND 				= 0x1;
    public static final int SEARCH_CONNECT_ALL_FOUND 				= 0x2;
    public static final int SEARCH_ALL_DEVICES_SELECT_ONE 			= 0x3;
    public static final int SEARCH_ALL_DEVICES_SELECT_SEVERAL 		= 0x4;
    /**
     * A Bluetooth piconet allows up to seven active slave devices.
     */
    public static final int BLUETOOTH_MAX_DEVICES					= 7;
    //OPERACIONES
    
    public void commandAction(Command c, Displayable d);
    
    /**
	 * Define el nombre del usuario actual.
	 * Se utiliza para asignarle el nombre que se le mostrara al usuario del terminal remoto del juego cooperativo. 
	 * @param n nombre del usuario.
	 */
    public void setName(String n);
    
    /**
     * Modifica el identificador del servicio a establecer. 
     * Cada servicio se ofrece por un UUID diferente.
     * @param us UUID del servicio.
     */
    public void setServiceUUID(String us);
    
    /** 
     * Busca el UUID del servicio
     */
    public IConexion[] searchService() throws BluetoothStateException, InterruptedException, IOException;
    
    /** 
     * Espera una conexion.
     * @return Conexion establecida. 
     */
    public IConexion[] waitOnConnection() throws BluetoothStateException, IOException, InterruptedException;
    
}
