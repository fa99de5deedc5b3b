/*
 * Process-wide facade over the BLE SDK's BleManager. The singleton takes the manager once at
 * construction, forwards each call to it unchanged and returns what it returns.
 */
package ble.client;

import android.app.Activity;
import android.content.Context;

import ble.client.callback.BleCallback;
import ble.sdk.BleManager;

public class BleClient {
    public static BleClient instance;
    /**
     * The manager that every method delegates to, fetched once when the client is created.
     */
    public BleManager sdk;

    public BleClient(){
        sdk = BleManager.getInstance();
    }

    /**
     * Lazily creates the single client on first use, with a second null check under the class
     * lock.
     */
    public static BleClient getInstance(){
        if(instance == null){
            synchronized (BleClient.class){
                if(instance == null){
                    instance = new BleClient();
                }
            }
        }

        return instance;
    }

    public void stopScan(Context context){
        sdk.stopScan(context);
    }

    public void bindActivity(Activity activity){
        sdk.bindActivity(activity);
    }

    public void disconnect(Context context){
        sdk.disconnect(context);
    }

    public void requestSn(){
        sdk.requestSn();
    }

    /**
     * The listener is handed to the manager; BleCallback lists the events it can receive.
     */
    public void setCallback(BleCallback callback){
        sdk.setCallback(callback);
    }

    public void connectDevice(Context context, String address){
        sdk.connectDevice(context,address);
    }

    /**
     * verify and decodeBytes take the device address with the raw bytes and return the manager's
     * result as is.
     */
    public boolean verify(String address, byte[]data){
        return sdk.verify(address,data);
    }

    public String decodeBytes(String address, byte[]data){
        return sdk.decodeBytes(address,data);
    }

    public void requestPermission(Activity activity, int requestCode){
        sdk.requestPermission(activity, requestCode);
    }

    public void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        sdk.onPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void requestUnit(){
        sdk.requestUnit();
    }

    public void syncTime(){
        sdk.syncTime();
    }

    public void requestHistory(){
        sdk.requestHistory();
    }
}
