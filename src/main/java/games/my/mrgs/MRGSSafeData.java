/*
 * Holds an int twice, XOR-masked in _data and plain in _failInt, and checks on each read or add
 * that the two still agree. When they differ it queues a userCheater action with the expected and
 * found values through MRGSTransferManager and then carries on with the masked copy. setInt
 * overwrites both copies without checking.
 */
package games.my.mrgs;

import games.my.mrgs.internal.MRGSTransferManager;

@SuppressWarnings("WeakerAccess")
public class MRGSSafeData {

    private int _data = 0;
    private int _failInt = 0;
    private int XOR = 0xF60;

    public MRGSSafeData() {
        super();
        setInt(0);
    }

    private void checkCheaterInt() {
        if (_failInt != (_data ^ XOR)) {
            sendToServerCheater();
        }
    }

    private void sendToServerCheater() {
        MRGSMap mm = new MRGSMap();
        MRGSMap dict = new MRGSMap();

        // want is the plain copy and have is the masked copy unmasked.
        dict.addObject("want", _failInt);
        dict.addObject("have", _data ^ XOR);

        mm.put("GET", new MRGSMap("action", "userCheater"));
        mm.put("POST", new MRGSMap("params", dict));

        MRGSTransferManager.addToSendingBuffer(mm);
    }

    public int intValue() {
        checkCheaterInt();
        // Returns the unmasked value even after a failed check.
        return XOR ^ (_data);
    }

    public int setInt(int valueInt) {
        _data = valueInt ^ XOR;
        _failInt = valueInt;
        return XOR ^ (_data);
    }

    public int addInt(int valueInt) {
        checkCheaterInt();
        // Unmasks, adds and masks again: with the stored value 5, _data is 5 ^ 0xF60 = 0xF65, and
        // addInt(3) stores 8 ^ 0xF60 = 0xF68 with _failInt set to 8.
        int data =  XOR ^ ((_data ^ XOR) + valueInt);
        _data = data;
        _failInt = data ^ XOR;
        return XOR ^ (_data);
    }
}
