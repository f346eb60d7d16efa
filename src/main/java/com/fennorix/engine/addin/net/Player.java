/*
 * Keeps a persisted player profile (unique ID, name, account and password) through
 * InternalDataStorageEngine. read and write define the record as four UTF strings in a fixed
 * order. When stored data can't be read, readData falls back to empty fields and a freshly built
 * ID. setPlayerName saves immediately; the account and password setters change only memory.
 */
package com.fennorix.engine.addin.net;

import com.fennorix.engine.storage.InternalDataStorageEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Player extends InternalDataStorageEngine {

    private static final String Empty = "";

    private String uniqueID;

    private String playerName;

    private String account;

    private String password;

    private void init(boolean generateUUID) {
        this.playerName = Empty;
        this.password = Empty;
        this.account = Empty;

        if (generateUUID) {
            // The ID joins the application's unique ID and the archive record ID with "_", for
            // example "abc_3".
            this.uniqueID = application.getUniqueID() + "_" + gameEngine.getGameArchiveRecordID();
        }
    }

    @Override
    public boolean readData() {
        boolean readSuccess = super.readData();
        if (!readSuccess) {
            // The defaults are not written here. They are saved on the next writeData, for example
            // through setPlayerName.
            init(true);
        }

        return readSuccess;
    }

    public String getUniqueID() {
        return this.uniqueID;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
        // This writes the whole record, including the account and password currently held in
        // memory.
        writeData();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    public void dispose() {
        super.dispose();

        this.uniqueID = null;
        this.playerName = null;
        this.account = null;
        this.password = null;
    }

    @Override
    protected String getDataFileExtension() {
        return ".v0002" + ".player";
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The read order must match write; changing either order makes previously saved records
        // misread.
        this.uniqueID = dis.readUTF();
        this.playerName = dis.readUTF();
        this.account = dis.readUTF();
        this.password = dis.readUTF();
    }

    @Override
    public void write(DataOutputStream dos) throws Exception {
        // DataOutputStream.writeUTF throws on null, so every field must be non-null here, which
        // also rules out writing after dispose.
        dos.writeUTF(this.uniqueID);
        dos.writeUTF(this.playerName);
        dos.writeUTF(this.account);
        dos.writeUTF(this.password);
    }
}
