package zalvotia.net.cn.iweightlibrary.bleprofile;

/**
 * Connection lifecycle hooks; the shown activity receives the same events as local broadcasts
 * rather than through this interface.
 */
public interface BleManagerCallbacks {
    /**
     * Called when the device has been successfully connected.
     */
    void onDeviceConnected();

    /**
     * Called when user requested disconnection or the connection dropped.
     */
    void onDeviceDisconnected(boolean requested);

    /**
     * Called when service discovery has finished and primary service has been found.
     */
    void onServicesDiscovered();

    /**
     * Called when a error occurred when connecting with device.
     */
    void onError(String message, int errorCode);

    /**
     * Called when device has sent data.
     */
    void onIndicationSuccess();
}
