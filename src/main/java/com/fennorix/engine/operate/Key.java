package com.fennorix.engine.operate;

/**
 * Class quản lý các bàn phím
 * 
 */
public final class Key {

    /**
     * Key code của các nút bấm
     */

    public static final int GK_NONE = 0;
    public static final int GK_UP = 1;
    public static final int GK_DOWN = 1 << 1;
    public static final int GK_LEFT = 1 << 2;
    public static final int GK_RIGHT = 1 << 3;
    public static final int GK_NUM0 = 1 << 4;
    public static final int GK_NUM1 = 1 << 5;
    public static final int GK_NUM2 = 1 << 6;
    public static final int GK_NUM3 = 1 << 7;
    public static final int GK_NUM4 = 1 << 8;
    public static final int GK_NUM5 = 1 << 9;
    public static final int GK_NUM6 = 1 << 10;
    public static final int GK_NUM7 = 1 << 11;
    public static final int GK_NUM8 = 1 << 12;
    public static final int GK_NUM9 = 1 << 13;
    public static final int GK_STAR = 1 << 14;
    public static final int GK_POUND = 1 << 15;
    public static final int GK_ENTER = 1 << 16;
    public static final int GK_A = 1 << 17;
    public static final int GK_B = 1 << 18;
    public static final int GK_C = 1 << 19;
    public static final int GK_D = 1 << 20;
    public static final int GK_E = 1 << 21;
    public static final int GK_F = 1 << 22;
    public static final int GK_G = 1 << 23;
    public static final int GK_H = 1 << 24;
    public static final int GK_I = 1 << 25;
    public static final int GK_J = 1 << 26;
    public static final int GK_K = 1 << 27;
    public static final int GK_L = 1 << 28;
    public static final int GK_M = 1 << 29;
    public static final int GK_N = 1 << 30;
    /**
     * 1 << 31 is the int sign bit, so GK_O is negative; the 32 flags use every bit and leave no
     * room for another.
     */
    public static final int GK_O = 1 << 31;
    /**
     * Kích thước queue lưu game key
     */
    private static final byte GAMEKEY_QUEUE_SIZE = 6;

    /**
     * Đối tượng chuyển đổi physics key -> game key
     */
    private static IPhysicsKey physicsKey;
    /**
     * Game key hiện đang được phím giữ
     */
    private int keyCurrent;
    /**
     * Game key phím vừa mới được nhấn
     */
    private int keyPressed;
    /**
     * Game key phím vừa mới được nhấn 2 lần
     */
    private int keyDblPressed;
    /**
     * Game key của lần nhấn trước đó
     */
    private int lastPressed;
    /**
     * key timer: dùng để đếm thời gian giữa lần nhấn liên tiếp
     */
    private int keyTick;
    /**
     * Static and shared by all Key objects. Until setSPF is called it is 0, and no double press is
     * ever detected.
     */
    private static int spf;
    /**
     * Game key tích luỹ từ các phím vật lý đang được nhấn
     */
    public int fastCurrentKey;
    /**
     * Mảng buffer lưu các game key
     */
    private int[] gkQueue = new int[GAMEKEY_QUEUE_SIZE];
    /**
     * Đỉnh queue
     */
    private int queueStart;
    /**
     * Đáy queue: vị trí lấy game key ra khỏi queue
     */
    private int queueEnd;

    /**
     * physics key đang được nhấn
     */
    private int pressedKeyCode;

    public Key() {
    }

    /**
     * Khởi tạo lại thông tin bàn phím
     */
    public void initialize() {
        keyCurrent = keyPressed = keyDblPressed = lastPressed = keyTick = fastCurrentKey = 0;

        for (int i = 0; i < GAMEKEY_QUEUE_SIZE; i++) {
            gkQueue[i] = 0;
        }

        queueEnd = queueStart = 0;
        pressedKeyCode = 0;
    }

    /**
     * kiem tra xem there co key nao duoc kich vs chua hay khong
     */
    public boolean isInPressed() {
        // A slot counts as free while pressedKeyCode is 0, so a key code of 0 never marks it busy.
        if(pressedKeyCode != 0) return true;
        return false;
    }
    
    /**
     * Xét đồng thời cho cả đa nhấn và nhấn đơn
     * 
     * @param keyCode
     */
    public void keyPressed(int keyCode) {
        pressedKeyCode = keyCode;
        // Needs setPhysicsKey first. The sign is dropped before mapping, so codes k and -k give
        // the same game key.
        int gameKey = getGameKey(Math.abs(keyCode));
        fastCurrentKey |= gameKey;
    }

    /**
     * Xét đồng thời cho cả đa nhấn và nhấn đơn
     * 
     * @param keyCode
     */
    public void keyReleased(int keyCode) {
        // Compared before Math.abs, so the release code must match the press code exactly, sign
        // included.
        if (pressedKeyCode == keyCode) {
            int key = Math.abs(keyCode);
            int gameKey = getGameKey(key);
            fastCurrentKey &= ~gameKey;
            pressedKeyCode = 0;
        }
        
    }

    /**
     * Lấy 1 game key từ queue; nếu queue rỗng thì trả về fastCurrentKey.
     */
    private int popQueue() {
        // The queue is empty when start equals end; then the live held-key mask is used instead.
        if (queueStart == queueEnd) {
            return fastCurrentKey;
        }

        int ret = gkQueue[queueEnd];
        // Wraps at 6: index 5 moves to 0.
        queueEnd = (queueEnd + 1) % GAMEKEY_QUEUE_SIZE;
        return ret;
    }

    /**
     * Cập nhật trạng thái nhấn, giữ và nhấn đúp từ game key hiện tại
     */
    public void updateKey() {
        int tempKey = popQueue();

        // Only bits new since the last update count as pressed. Example: keyCurrent GK_UP (1) and
        // tempKey GK_UP|GK_LEFT (5) give 4, GK_LEFT.
        keyPressed = (~keyCurrent) & tempKey;
        keyCurrent = tempKey;
        // Counts updateKey calls since the last single press; spf is compared in the same unit.
        keyTick++;

        if (keyPressed != 0) {
            // A second press of the exact same mask within spf updates is a double press. Clearing
            // lastPressed makes a third press start a new pair. Example: with spf 10, a repeat on
            // tick 6 is double, on tick 10 it is not.
            if ((lastPressed != 0) && (keyTick < spf) && (lastPressed == keyPressed)) {
                keyDblPressed = keyPressed;
                lastPressed = 0;
            } else {
                keyTick = 0;
                keyDblPressed = 0;
                lastPressed = keyPressed;
            }
        } else {
            // A double press lasts one update only.
            if (keyDblPressed != 0) {
                keyDblPressed = 0;
            }
        }
    }

    /**
     * Test trữ phím với 1 hoặc nhiều GameKey
     * 
     * @param keyFlag
     *            GameKey cần test. Có thể kết hợp nhiều GameKey:
     *            isKeyHold(GK_LEFT | GK_RIGHT)
     * @return true nếu bất kỳ 1 GameKey đang được phím giữ
     */
    public boolean isKeyHold(int keyFlag) {
        return ((keyCurrent & keyFlag) != 0);
    }

    /**
     * Test nhấn 1 phím bất kỳ
     * 
     * @return true nếu có một phím vừa được ấn xuống
     */
    public boolean isAnyKeyPressed() {
        return (keyPressed != 0);
    }

    /**
     * Test nhấn đúp 1 phím bất kỳ
     * 
     * @param keyFlag
     *            kiểu phím
     * @return true nếu có một phím vừa được nhấn đúp trong khoảng thời gian SPF
     *         (hàng số)
     */
    public boolean isKeyDblPressed(int keyFlag) {
        return ((keyDblPressed & keyFlag) != 0);
    }

    /**
     * Test nhấn 1 GameKey cụ thể
     * 
     * @param keyFlag
     *            kiểu phím
     * @return true nếu đúng GameKey (hoặc là mảng GameKeys, xem isKeyHold())
     *         đang được nhấn
     */
    public boolean isKeyPressed(int keyFlag) {
        // A flag of 0 asks whether nothing was just pressed.
        if ((keyFlag == 0) && (keyPressed == 0)) {
            return true;
        }
        return ((keyPressed & keyFlag) != 0);
    }

    /**
     * Chuyển từ phím vật lý (Physical Key) -> phím logic (Game Key)
     * 
     * @param phyCode
     *            physical key code
     * @return game key code
     */
    public static int getGameKey(int phyCode) {
        // Throws NullPointerException if setPhysicsKey has not been called.
        return physicsKey.getGameKey(phyCode);
    }

    /**
     * Phím vật lý sẽ sử dụng trong game
     * 
     * @param physicKey
     */
    public static void setPhysicsKey(IPhysicsKey physicKey) {
        physicsKey = physicKey;
    }

    public static void setSPF(int spft) {
        spf = spft;
    }
}
