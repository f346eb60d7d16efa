/*
 * Loads a tile map from a binary resource and answers drawing, data-layer and collision queries
 * about it. A map has a short-per-tile surface layer that selects sprite parts through mapItems, a
 * byte data layer read from the file, an actor data layer filled at run time, building models with
 * placed buildings, and optional partitions of the map area. The camera lives in static fields
 * shared by every Map instance. load must come before initialize, since initialize divides by the
 * loaded tile size; adjustCameraXY then moves the camera each frame, and paint draws the tiles it
 * covers. dispose drops per-map arrays, while disposeMapBuffer clears the static off-screen
 * buffer.
 */
package com.fennorix.engine.addin.map;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.device.IImage;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.framework.system.drawing.Rectangle;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances come only from the protected constructor followed by load, so creation stays in this
 * package or a subclass.
 */
public final class Map implements IDisposable
{

    /**
     * Bit flags, each a distinct power of two; the two-argument isCollision returns CollisionNone,
     * CollisionMapData or CollisionPreciseColBox.
     */
    public final static int CollisionNone = 0x00000001;

    public final static int CollisionMapData = 0x00000002;

    public final static int CollisionPreciseColBox = 0x00000004;

    public final static int CollisionAnyDir = 0x00000008;

    public final static int CollisionLeft = 0x00000010;

    public final static int CollisionUp = 0x00000020;

    public final static int CollisionRight = 0x00000040;

    public final static int CollisionDown = 0x00000080;

    /**
     * Results of the five-argument isCollision; NONE_ODDCOLL marks an even data value inside the
     * collision range when odd-only collision is asked for.
     */
    public final static byte COLLISIONSTATE_COLL = 0;

    public final static byte COLLISIONSTATE_NONE = 1;

    public final static byte COLLISIONSTATE_NONE_ODDCOLL = 2;

    /**
     * Threshold in initializeCameraExtension: tiles narrower or shorter than this get a four-tile
     * margin, others a two-tile margin.
     */
    public final static int TILE_MAX_WIDTH = 32;

    public final static int TILE_MAX_HEIGHT = 32;

    private static final boolean MAP_USE_BUFFER = false;

    /**
     * Map-pixel position of the camera's top-left corner; static, so every Map shares one camera.
     */
    private static int cameraLeft;

    /**
     * Camera position before the latest adjustCameraXY or initializeCameraPreLeftTop call, letting
     * callers measure how far the camera moved in a frame.
     */
    private static int cameraPreLeft;

    private static int cameraTop;

    private static int cameraPreTop;

    /**
     * Visible size in pixels; initialize subtracts both shelter heights from cameraHeight.
     */
    private static int cameraWidth;

    private static int cameraHeight;

    /**
     * Half sizes, used to turn a sprite centre into a top-left camera position.
     */
    private static int cameraHalfWidth;

    private static int cameraHalfHeight;

    /**
     * Tile columns and rows that paint visits: the camera size divided by the tile size, rounded
     * up, plus one. The extra tile covers a position that straddles tile edges.
     */
    private static int cameraWidthByTile;

    private static int cameraHeightByTile;

    /**
     * Auto-scroll direction as read by adjustCameraXY: 0 up, 1 down, 2 left, 3 right; initialize
     * sets -1, which matches no case.
     */
    private static byte cameraMoveDir;

    /**
     * Auto-scroll tuning: speed is pixels per step, rate is the frame interval between steps, acc
     * is added to speed every accRate frames. Auto-scroll runs while speed or acc is positive.
     */
    private static short cameraMoveSpeed;

    private static short cameraMoveRate;

    private static short cameraAcc;

    private static short cameraAccRate;

    /**
     * Kept as double so that small float increments add up; the getters cut the value to short.
     */
    private static double shakeCameraSwingLeft;

    private static double shakeCameraSwingTop;

    private static short shelterUpHeight;

    private static short shelterDownHeight;

    /**
     * Wrap size of the ring buffer that drawBuffer paints into; tile positions are taken modulo
     * these values.
     */
    private static int bufferWidth;

    private static int bufferHeight;

    /**
     * Centring offset added to every tile position when the camera bound on that axis is narrower
     * than the camera; adjustCameraXYBy sets it.
     */
    private static int offsetX;

    private static int offsetY;

    private static IImage buffer;

    private static IGraphics bg;

    private static boolean redraw;

    /**
     * Values stored in the data layer. The collision tests treat 1 and 127 as blocking, and the
     * five-argument isCollision treats any value from 1 up to its limit as blocking.
     */
    public static final byte MAP_LAYER_NONE_DATA = 0;

    public static final byte MAP_LAYER_COLL_DATA = 1;

    public static final byte MAP_LAYER_NO_ACTOR_COLL_DATA = 2;

    public static final byte MAP_LAYER_PARTICLE_COLL_DATA = 127;

    /**
     * Layer selectors; setLayerData, getLayerData and getLayerDataByTile act only on
     * MAP_LAYER_DATA and MAP_LAYER_ACTOR_DATA.
     */
    public static final byte MAP_LAYER_GROUND = 0;

    public static final byte MAP_LAYER_BUILD = 1;

    public static final byte MAP_LAYER_DATA = 2;

    public static final byte MAP_LAYER_FLY = 3;

    public static final byte MAP_LAYER_ACTOR_DATA = 4;

    private int nameId;

    /**
     * Size of one tile in pixels; every pixel-to-tile conversion divides by these.
     */
    private short tileWidth;

    private short tileHeight;

    /**
     * Map size in tiles; each layer is a row-major array of widthByGrid * heightByGrid entries.
     */
    private short widthByGrid;

    private short heightByGrid;

    /**
     * Building indices for each partition; stays null when the file declares a 1x1 partition grid.
     */
    private short[][] partitionBuildingIDs;

    private Rectangle[] partitionRectangles;

    /**
     * Map size in pixels, derived in read from the tile counts and tile size.
     */
    private int width;

    private int height;

    private BuildingModel[] buildingModels;

    private Building[] buildings;

    /**
     * Per tile, an entry number into mapItems; the three shorts at entry * 3 say what to draw.
     */
    private short[] surfaceLayer;

    private byte[] dataLayer;

    /**
     * Tile values written at run time; never read from the file, so every tile starts at 0.
     */
    private byte[] actorDataLayer;

    /**
     * Flat triples of (MLG index, sequence, part); an MLG index of -1 means the tile draws
     * nothing.
     */
    private short[] mapItems;

    private MLG[] mapMLGs;

    /**
     * Visible tile range from the last paint call; the layer drawing methods rely on it.
     */
    private int startRow;

    private int startCol;

    private int endRow;

    private int endCol;

    private int prevX0;

    private int prevX1;

    private int prevY0;

    private int prevY1;

    /**
     * When set, the camera is held inside this map-pixel rectangle instead of the whole map.
     */
    private Rectangle lockCameraRange;

    /**
     * Camera area widened by a margin of tiles on every side, relative to the camera origin.
     */
    private Rectangle cameraExtensionRange;

    /**
     * Low and high halves of a 32-bit flag word, joined in checkFlag.
     */
    private short flag;

    private short flagEx;

    private short xSpeedFactor;

    private short ySpeedFactor;

    /**
     * Lists of tile indices keyed by data-layer value, created on first use in addDataHashMap.
     */
    private HashMap<Byte, List<Integer>> datasHashMap;

    /**
     * The MLG array is indexed by the first short of each mapItems triple and is passed to every
     * BuildingModel.
     */
    protected Map(MLG[] mlgs)
            {
        this.mapMLGs = mlgs;
            }

    /**
     * Opens the named resource, parses it with read and closes the stream, returning this map so
     * creation and loading can be chained.
     */
    protected Map load(String filename) throws Exception
    {

        InputStream is = ResourceMaster.getResourceAsStream(filename);

        DataInputStream dis = new DataInputStream(is);

        read(dis);

        dis.close();
        is = null;

        return this;
    }

    /**
     * Field order is the file format: name id, tile size, grid size, partition grid, two flag
     * shorts, speed factors, mapItems, surface layer, building models, buildings, partition lists,
     * then the raw data layer. Values are big-endian as DataInputStream reads them; any reorder
     * desynchronises every later field.
     */
    private Map read(DataInputStream dis) throws Exception
    {
        nameId = dis.readInt();

        tileWidth = dis.readShort();
        tileHeight = dis.readShort();

        widthByGrid = dis.readShort();

        heightByGrid = dis.readShort();

        short partitionWidth = dis.readShort();
        short partitionHeight = dis.readShort();

        // Example: 100 tiles of 16 pixels give width 1600.
        width = widthByGrid * tileWidth;
        height = heightByGrid * tileHeight;

        // A 1x1 grid makes no partitions, and the partition building lists are then absent from
        // the stream as well.
        if (partitionWidth != 1 || partitionHeight != 1)
        {

            int partitionCount = partitionWidth * partitionHeight;
            partitionBuildingIDs = new short[partitionCount][];
            partitionRectangles = new Rectangle[partitionCount];

            // Integer division: a 1600-pixel map split 3 ways gives rectangles 533 wide, which
            // together cover 1599 pixels.
            int partitionSizeWidth = width / partitionWidth;
            int partitionSizeHeight = height / partitionHeight;

            for (int i = 0; i < partitionCount; i++)
            {
                // Partitions are numbered row-major: with partitionWidth 3, i = 4 gives column 1,
                // row 1.
                int pw = i % partitionWidth;
                int ph = i / partitionWidth;
                partitionRectangles[i] = new Rectangle(pw * partitionSizeWidth,
                        ph * partitionSizeHeight, partitionSizeWidth, partitionSizeHeight);
            }
        }

        flag = dis.readShort();

        flagEx = dis.readShort();

        xSpeedFactor = dis.readShort();
        ySpeedFactor = dis.readShort();

        // The count is in shorts, so it is three times the number of mapItems triples.
        int mlgItemsCount = dis.readInt();
        mapItems = new short[mlgItemsCount];

        for (int i = 0; i < mapItems.length; i++)
        {
            mapItems[i] = dis.readShort();
        }

        int layerCount = heightByGrid * widthByGrid;
        surfaceLayer = new short[layerCount];
        dataLayer = new byte[layerCount];
        actorDataLayer = new byte[layerCount];

        int bmSize = 0;

        for (int i = 0; i < surfaceLayer.length; i++)
        {
            surfaceLayer[i] = dis.readShort();
        }

        bmSize = dis.readShort();
        buildingModels = new BuildingModel[bmSize];

        for (int i = 0; i < bmSize; i++)
        {
            buildingModels[i] = new BuildingModel(mapMLGs);
            buildingModels[i].read(dis);
        }

        int bSize = dis.readShort();
        buildings = new Building[bSize];

        // Each building is six shorts: model id, x, y, layer, and the camera follow factors for x
        // and y.
        for (int i = 0; i < bSize; i++)
        {
            Building building = new Building(buildingModels);
            short buildingModelID = dis.readShort();
            short x = dis.readShort();
            short y = dis.readShort();
            short layer = dis.readShort();
            short cameraXSpeedFactor = dis.readShort();
            short cameraYSpeedFactor = dis.readShort();

            building.setBuildingModelID(buildingModelID);
            building.setXY(x, y);
            building.setLayer(layer);
            building.setCameraFollowSpeed(cameraXSpeedFactor, cameraYSpeedFactor);
            buildings[i] = building;
        }

        // Each partition list is a short count followed by that many building ids, in partition
        // order.
        if (partitionBuildingIDs != null)
        {
            for (int i = 0; i < partitionBuildingIDs.length; i++)
            {
                short bids = dis.readShort();
                partitionBuildingIDs[i] = new short[bids];
                for (int j = 0; j < partitionBuildingIDs[i].length; j++)
                {
                    partitionBuildingIDs[i][j] = dis.readShort();
                }
            }
        }

        // The data layer is the last block, one byte per tile; readFully throws EOFException if
        // the file is short.
        dis.readFully(dataLayer);

        return this;
    }

    /**
     * Joins flag as bits 0-15 and flagEx as bits 16-31, then tests whether any requested bit is
     * set. The 0xFFFF mask stops a negative short from filling the high half: flag 0x8001 would
     * otherwise read as 0xFFFF8001.
     */
    public boolean checkFlag(int flag)
    {
        int mapFlag = 0;
        mapFlag |= (this.flag & 0xFFFF);
        mapFlag |= (((int) this.flagEx << 16) & 0xFFFF0000);

        return (mapFlag & flag) != 0 ? true : false;
    }

    public short getXSpeedFactor()
    {
        return xSpeedFactor;
    }

    public short getYSpeedFactor()
    {
        return ySpeedFactor;
    }

    /**
     * Margin is four tiles for tiles under 32 pixels, two otherwise. Example: tileWidth 16 gives
     * offsetX 64, so the rectangle starts at x -64 and is cameraWidth + 128 wide. It reads the
     * static camera size, so initialize calls it last.
     */
    private void initializeCameraExtension()
    {
        // These locals hide the static offsetX and offsetY of the same names.
        int offsetX = 0;
        int offsetY = 0;

        if (tileWidth < Map.TILE_MAX_WIDTH)
        {
            offsetX = tileWidth << 2;
        } else
        {
            offsetX = tileWidth << 1;
        }

        if (tileHeight < Map.TILE_MAX_HEIGHT)
        {
            offsetY = tileHeight << 2;
        } else
        {
            offsetY = tileHeight << 1;
        }

        cameraExtensionRange = new Rectangle(-offsetX, -offsetY, cameraWidth + (offsetX << 1),
                cameraHeight + (offsetY << 1));
    }

    protected short[] getMapItems()
    {
        return mapItems;
    }

    protected BuildingModel[] getBuildingModels()
    {
        return buildingModels;
    }

    public Building[] getBuildings()
    {
        return buildings;
    }

    public Rectangle getLockCameraRange()
    {
        return lockCameraRange;
    }

    public void setLockCameraRange(Rectangle lockCameraRange)
    {
        this.lockCameraRange = lockCameraRange;
    }

    public Rectangle getCameraExtensionRange()
    {
        return cameraExtensionRange;
    }

    public Rectangle[] getPartitionRectangles()
    {
        return partitionRectangles;
    }

    public short[][] getPartitionBuildingIDs()
    {
        return partitionBuildingIDs;
    }

    /**
     * Returns row-major tile indices (row * widthByGrid + col) whose data-layer value equals data.
     * When the map holds no list for that value, it scans the whole data layer to build one.
     */
    public List<Integer> addDataHashMap(byte data)
    {
        if (datasHashMap == null)
        {
            datasHashMap = new HashMap<Byte, List<Integer>>();
        }

        List<Integer> indexes = datasHashMap.get(data);

        if (indexes == null)
        {
            indexes = new ArrayList<Integer>();
            for (int i = 0; i < dataLayer.length; i++)
            {
                if (dataLayer[i] == data)
                {
                    indexes.add(i);
                }
            }
        }

        return indexes;
    }

    /**
     * Resets auto-scroll, stores the shelter heights and derives tile counts and the extension
     * range from the camera size. Example: a 320-pixel screen with shelters of 20 and 30 gives
     * cameraHeight 270.
     */
    public void initialize(int _cameraWidth, int _cameraHeight, int shelterUpHeight,
            int shelterDownHeight)
    {
        cameraMoveSpeed = 0;
        cameraMoveRate = 0;
        cameraAcc = 0;
        cameraAccRate = 0;
        Map.cameraMoveDir = -1;
        Map.shelterUpHeight = (short) shelterUpHeight;
        Map.shelterDownHeight = (short) shelterDownHeight;
        cameraWidth = _cameraWidth;
        cameraHeight = _cameraHeight;

        cameraHeight -= shelterUpHeight;
        cameraHeight -= shelterDownHeight;

        int screenWidth, screenHeight;

        screenWidth = cameraWidth;
        screenHeight = cameraHeight;

        if (screenWidth > this.width)
        {
            screenWidth = this.width;
        }

        if (screenHeight > this.height)
        {
            screenHeight = this.height;
        }

        cameraHalfWidth = cameraWidth >> 1;
        cameraHalfHeight = cameraHeight >> 1;

        // Example: 250 pixels over 16-pixel tiles gives 15, plus 1 for the remainder, plus 1
        // below, so 17 columns.
        cameraWidthByTile = cameraWidth / this.tileWidth;
        cameraHeightByTile = cameraHeight / this.tileHeight;

        if (cameraWidth % this.tileWidth != 0)
        {
            cameraWidthByTile++;
        }

        if (cameraHeight % this.tileHeight != 0)
        {
            cameraHeightByTile++;
        }

        cameraWidthByTile++;
        cameraHeightByTile++;

        initializeCameraExtension();

    }

    public short getTileWidth()
    {
        return tileWidth;
    }

    public short getTileHeight()
    {
        return tileHeight;
    }

    public short getWidthByGrid()
    {
        return widthByGrid;
    }

    public short getHeightByGrid()
    {
        return heightByGrid;
    }

    /**
     * Turns the pixel scroll position into the tile range to draw, then draws the ground layer.
     * Example: left 100 with 16-pixel tiles gives startCol 6 and endCol 6 + cameraWidthByTile.
     */
    public void paint(IGraphics g, int left, int top)
    {
        startCol = (left / tileWidth);
        startRow = (top / tileHeight);

        endCol = startCol + cameraWidthByTile;
        endRow = startRow + cameraHeightByTile;

        drawGroundLayer(g, left, top);
    }

    /**
     * Fills each visible tile whose data value is non-zero, as a view of the data layer. It
     * returns once a row passes the map's bottom, because every later row is out of range too.
     */
    private void drawMapDataLayer(IGraphics g, int left, int top)
    {
        // Negative remainder shifts the first tile left. Left 100 over 16-pixel tiles gives -4, so
        // map pixel 100 lands on screen x 0. For left -10, Java division gives startCol 0 and the
        // offset is +10.
        final int offsetX = -(left % tileWidth);
        final int offsetY = -(top % tileHeight);

        for (int row = startRow; row < endRow; row++)
        {
            if (row < 0)
            {
                continue;
            }
            if (row >= heightByGrid)
            {
                return;
            }

            int index = row * widthByGrid;

            for (int col = startCol; col < endCol; col++)
            {
                if (col < 0)
                {
                    continue;
                }
                if (col >= widthByGrid)
                {
                    break;
                }

                final byte b = dataLayer[index + col];

                if (b != MAP_LAYER_NONE_DATA)
                {
                    int offX = (col - startCol) * tileWidth + offsetX + Map.offsetX;
                    int offY = (row - startRow) * tileHeight + offsetY + Map.offsetY;

                    g.setColor(0xFF000000);
                    g.fillRect(offX, offY, tileWidth, tileHeight);
                }
            }
        }

    }

    /**
     * Writes each visible actor-layer value as text at its tile's centre. It uses the tile range
     * from the last paint call, so it must run after paint.
     */
    public void drawActorLayerData(IGraphics g, int left, int top)
    {
        final int offsetX = -(left % tileWidth);
        final int offsetY = -(top % tileHeight);

        for (int row = startRow; row < endRow; row++)
        {
            if (row < 0)
            {
                continue;
            }
            if (row >= heightByGrid)
            {
                return;
            }

            int index = row * widthByGrid;

            for (int col = startCol; col < endCol; col++)
            {
                if (col < 0)
                {
                    continue;
                }
                if (col >= widthByGrid)
                {
                    break;
                }

                final byte b = actorDataLayer[index + col];

                int offX = (col - startCol) * tileWidth + offsetX + Map.offsetX;
                int offY = (row - startRow) * tileHeight + offsetY + Map.offsetY;

                g.setFont(g.getDefaultFont());

                g.setColor(0xFFFF0000);
                g.drawString(String.valueOf(b), offX + (tileWidth >> 1), offY + (tileHeight >> 1),
                        3);
            }
        }
    }

    public void updateBuffer(int cameraX, int cameraY, boolean force)
    {
        // map buffering is disabled (MAP_USE_BUFFER)
    }

    /**
     * Paints tiles x0..y1 (inclusive, clamped to the map) into the wrapping buffer through bg.
     * bufferWidth and bufferHeight must be non-zero. Example: bufferWidth 256 with 16-pixel tiles
     * puts column 20 at x 320 % 256 = 64.
     */
    private void drawBuffer(int x0, int y0, int x1, int y1)
    {
        if (x0 < 0)
        {
            x0 = 0;
        }
        if (y0 < 0)
        {
            y0 = 0;
        }
        if (x1 >= widthByGrid)
        {
            x1 = widthByGrid - 1;
        }
        if (y1 >= heightByGrid)
        {
            y1 = heightByGrid - 1;
        }

        int y = (y0 * tileHeight) % bufferHeight;
        for (int row = y0; row <= y1; row++)
        {
            int index = row * widthByGrid;
            int x = (x0 * tileWidth) % bufferWidth;
            for (int col = x0; col <= x1; col++)
            {
                // Each surface entry names a triple, so entry 5 reads mapItems[15], [16] and [17].
                int paintId = surfaceLayer[index + col] * 3;
                short id = mapItems[paintId];
                short seqs = mapItems[paintId + 1];
                short part = mapItems[paintId + 2];
                if (id != -1)
                {
                    mapMLGs[id].paint(bg, seqs, x, y, 0, part, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                            (byte) 0xFF);
                }
                // Wrapping by subtraction is enough because each step adds one tile and x always
                // starts below bufferWidth.
                x += tileWidth;
                if (x >= bufferWidth)
                {
                    x -= bufferWidth;
                }
            }

            y += tileHeight;
            if (y >= bufferHeight)
            {
                y -= bufferHeight;
            }
        }
    }

    /**
     * Releases per-map arrays and disposes each building and building model. The static camera
     * state and the shared buffer are untouched; disposeMapBuffer handles the buffer.
     */
    @Override
    public void dispose()
    {
        mapItems = null;
        dataLayer = null;
        actorDataLayer = null;
        surfaceLayer = null;

        if (buildings != null)
        {
            for (int i = 0; i < buildings.length; i++)
            {
                if (buildings[i] != null)
                {
                    buildings[i].dispose();
                    buildings[i] = null;
                }
            }

            buildings = null;
        }

        if (buildingModels != null)
        {
            for (int i = 0; i < buildingModels.length; i++)
            {
                if (buildingModels[i] != null)
                {
                    buildingModels[i].dispose();
                    buildingModels[i] = null;
                }
            }

            buildingModels = null;
        }

        if (partitionBuildingIDs != null)
        {
            for (int i = 0; i < partitionBuildingIDs.length; i++)
            {
                partitionBuildingIDs[i] = null;
            }

            partitionBuildingIDs = null;
        }

        if (partitionRectangles != null)
        {
            for (int i = 0; i < partitionRectangles.length; i++)
            {
                partitionRectangles[i] = null;
            }

            partitionRectangles = null;
        }

        lockCameraRange = null;
        cameraExtensionRange = null;

        if (datasHashMap != null)
        {
            for (java.util.Map.Entry<Byte, List<Integer>> et : datasHashMap.entrySet())
            {
                List<Integer> data = et.getValue();
                data.clear();
            }

            datasHashMap.clear();
            datasHashMap = null;
        }

    }

    /**
     * Static, because the buffer and its graphics are shared by all maps.
     */
    public static void disposeMapBuffer()
    {
        bg = null;
        if (buffer != null)
        {
            buffer.dispose();
            buffer = null;
        }
    }

    /**
     * Draws the surface tiles of the range set by paint, clipped to the camera rectangle at the
     * origin, with the centring offsets added. The clip is reset afterwards so later drawing is
     * not limited.
     */
    private void drawGroundLayer(IGraphics g, int left, int top)
    {
        g.setClip(0, 0, cameraWidth, cameraHeight);

        final int offsetX = -(left % tileWidth);
        final int offsetY = -(top % tileHeight);

        for (int row = startRow; row < endRow; row++)
        {
            if (row < 0)
            {
                continue;
            }
            if (row >= heightByGrid)
            {
                break;
            }

            int index = row * widthByGrid;

            for (int col = startCol; col < endCol; col++)
            {
                if (col < 0)
                {
                    continue;
                }
                if (col >= widthByGrid)
                {
                    break;
                }

                int paintId = surfaceLayer[index + col] * 3;
                short id = mapItems[paintId];
                short seqs = mapItems[paintId + 1];
                short part = mapItems[paintId + 2];

                int offX = (col - startCol) * tileWidth + offsetX + Map.offsetX;
                int offY = (row - startRow) * tileHeight + offsetY + Map.offsetY;

                if (id != -1)
                {
                    mapMLGs[id].paint(g, seqs, offX, offY, 0, part, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                            (byte) 0xFF);
                }
            }
        }

        g.resetClip();
    }

    public byte[] getDataLayer()
    {
        return dataLayer;
    }

    /**
     * Takes pixel coordinates, rejects any point outside the map, then writes the value into the
     * tile containing it. Example: x 40, y 20 on 16-pixel tiles is row 1, col 2. Other layer
     * selectors are ignored.
     */
    public void setLayerData(byte layer, int x, int y, byte value)
    {
        if (x < 0 || x >= width)
        {
            return;
        }
        if (y < 0 || y >= height)
        {
            return;
        }

        int row = y / this.tileHeight;

        int col = x / this.tileWidth;

        int index = row * widthByGrid + col;

        switch (layer)
        {
            case MAP_LAYER_DATA:
                dataLayer[index] = value;
                break;

            case MAP_LAYER_ACTOR_DATA:
                if (index > -1 && index < actorDataLayer.length)
                {
                    actorDataLayer[index] = value;
                }
                break;
        }
    }

    /**
     * Sets the actor value of the tile under a pixel position back to MAP_LAYER_NONE_DATA.
     */
    public void clearActorLayerData(int x, int y)
    {
        if (x < 0 || x >= width)
        {
            return;
        }
        if (y < 0 || y >= height)
        {
            return;
        }

        setLayerData(MAP_LAYER_ACTOR_DATA, x, y, MAP_LAYER_NONE_DATA);
    }

    /**
     * Only the flat index is range-checked, so an x past the right edge resolves to a tile in the
     * next row. With widthByGrid 100 and 16-pixel tiles, x 1616, y 0 reads index 101, which is row
     * 1, col 1. Out-of-range indices and unknown layers give 0.
     */
    public byte getLayerData(byte layer, int x, int y)
    {
        int row = y / this.tileHeight;

        int col = x / this.tileWidth;

        int index = row * widthByGrid + col;

        if (index < 0 || index >= this.surfaceLayer.length)
        {
            return 0;
        }

        switch (layer)
        {
            case MAP_LAYER_DATA:
                return dataLayer[index];

            case MAP_LAYER_ACTOR_DATA:
                if (index > -1 && index < actorDataLayer.length)
                {
                    return actorDataLayer[index];
                }
                break;
        }

        return MAP_LAYER_NONE_DATA;
    }

    /**
     * Tile-coordinate lookup that returns -1 for an index outside the layer and 0 for an unknown
     * layer selector.
     */
    public byte getLayerDataByTile(byte layer, int tileX, int tileY)
    {

        int index = tileY * widthByGrid + tileX;

        switch (layer)
        {
            case MAP_LAYER_DATA:
                if (index > -1 && index < dataLayer.length)
                {
                    return dataLayer[index];
                } else
                {
                    return -1;
                }

            case MAP_LAYER_ACTOR_DATA:
                if (index > -1 && index < actorDataLayer.length)
                {
                    return actorDataLayer[index];
                } else
                {
                    return -1;
                }
        }

        return MAP_LAYER_NONE_DATA;
    }

    /**
     * Pixel collision test. Indices outside the map count as map collision, and data values 1 or
     * 127 win over the actor layer; an actor value of 1 gives CollisionPreciseColBox.
     */
    public int isCollision(int x, int y)
    {
        int row = y / this.tileHeight;

        int col = x / this.tileWidth;

        int index = row * widthByGrid + col;

        if (index < 0 || index >= this.surfaceLayer.length)
        {
            return CollisionMapData;
        }

        byte v = this.dataLayer[index];

        byte actor = this.actorDataLayer[index];

        switch (v)
        {
            case MAP_LAYER_COLL_DATA:
            case MAP_LAYER_PARTICLE_COLL_DATA:
                return CollisionMapData;
        }

        if (actor == 1)
        {
            return Map.CollisionPreciseColBox;
        }

        return CollisionNone;
    }

    /**
     * Boolean form of the pixel test: out of map or a blocking data value is true, and actor value
     * 1 counts only when checkActorData is set.
     */
    public boolean isCollision(int x, int y, boolean checkActorData)
    {
        int row = y / this.tileHeight;

        int col = x / this.tileWidth;

        int index = row * widthByGrid + col;

        if (index < 0 || index >= this.surfaceLayer.length)
        {
            return true;
        }

        byte v = this.dataLayer[index];
        byte actor = this.actorDataLayer[index];

        switch (v)
        {
            case MAP_LAYER_COLL_DATA:
            case MAP_LAYER_PARTICLE_COLL_DATA:
                return true;
        }

        if (checkActorData && actor == 1)
        {
            return true;
        }

        return false;
    }

    /**
     * Any data value from 1 to collisionMaxValue collides. With oddCollision, only odd values
     * collide and even ones give NONE_ODDCOLL. Example with limit 3: v 3 collides, v 2 gives
     * NONE_ODDCOLL, and v 127 is above the limit, so only the actor check can still block.
     */
    public byte isCollision(int x, int y, boolean checkActorData, byte collisionMaxValue,
            boolean oddCollision)
    {
        int row = y / this.tileHeight;

        int col = x / this.tileWidth;

        int index = row * widthByGrid + col;

        if (index < 0 || index >= this.surfaceLayer.length)
        {
            return COLLISIONSTATE_COLL;
        }

        byte v = this.dataLayer[index];
        byte actor = this.actorDataLayer[index];

        if (v >= 1 && v <= collisionMaxValue)
        {
            if (oddCollision == true)
            {
                if (v % 2 != 0)
                {
                    return COLLISIONSTATE_COLL;
                } else
                {
                    return COLLISIONSTATE_NONE_ODDCOLL;
                }
            } else
            {
                return COLLISIONSTATE_COLL;
            }
        }

        if (checkActorData && actor == 1)
        {
            return COLLISIONSTATE_COLL;
        }

        return COLLISIONSTATE_NONE;
    }

    /**
     * Makes the previous position equal the current one, so the next movement delta starts at
     * zero.
     */
    public void initializeCameraPreLeftTop()
    {

        cameraPreLeft = cameraLeft;
        cameraPreTop = cameraTop;

    }

    public static boolean isCameraAutoMove()
    {
        return cameraMoveSpeed > 0 || cameraAcc > 0 ? true : false;
    }

    /**
     * Snapshots the previous position, then either auto-scrolls or follows the sprite centre.
     * Bounds are the lock rectangle if set, otherwise the whole map.
     */
    public void adjustCameraXY(int sprCenterX, int sprCenterY)
    {
        int x = 0, y = 0, w = 0, h = 0;

        if (lockCameraRange != null)
        {
            x = this.lockCameraRange.x;
            y = this.lockCameraRange.y;
            w = this.lockCameraRange.width;
            h = this.lockCameraRange.height;
        } else
        {
            w = this.width;
            h = this.height;
        }

        cameraPreLeft = cameraLeft;
        cameraPreTop = cameraTop;

        // Auto-scroll moves one axis only while the camera is short of its bound. Every
        // cameraAccRate frames speed grows by cameraAcc, and every cameraMoveRate frames the
        // camera moves by speed. Example: rate 2 and speed 3 move 3 pixels on each even
        // gameRuntime. A rate below 1 skips that step.
        if (cameraMoveSpeed > 0 || cameraAcc > 0)
        {
            JsGameEngine e = JsGameEngine.getInstance();
            int gameRuntime = e.gameRuntime;

            switch (cameraMoveDir)
            {
                case 0:
                {
                    if (cameraTop > y)
                    {
                        if (cameraAccRate >= 1 && gameRuntime % cameraAccRate == 0)
                        {
                            cameraMoveSpeed += cameraAcc;
                        }

                        if (cameraMoveRate >= 1 && gameRuntime % cameraMoveRate == 0)
                        {
                            cameraTop -= cameraMoveSpeed;

                            // Passing -1 for the other axis leaves that axis where it is while the
                            // moved one is re-clamped.
                            adjustCameraXYBy(-1, cameraTop + cameraHalfHeight);
                        }
                    }
                }
                    break;
                case 1:
                {

                    // Lowest allowed top edge: lock y 0, height 960 and camera 270 give 690.
                    int maxCameraTop = y + h - cameraHeight;

                    if (cameraTop < maxCameraTop)
                    {
                        if (cameraAccRate >= 1 && gameRuntime % cameraAccRate == 0)
                        {
                            cameraMoveSpeed += cameraAcc;
                        }

                        if (cameraMoveRate >= 1 && gameRuntime % cameraMoveRate == 0)
                        {
                            cameraTop += cameraMoveSpeed;

                            adjustCameraXYBy(-1, cameraTop + cameraHalfHeight);
                        }
                    }
                }
                    break;
                case 2:
                {
                    if (cameraLeft > x)
                    {
                        if (cameraAccRate >= 1 && gameRuntime % cameraAccRate == 0)
                        {
                            cameraMoveSpeed += cameraAcc;
                        }

                        if (cameraMoveRate >= 1 && gameRuntime % cameraMoveRate == 0)
                        {
                            cameraLeft -= cameraMoveSpeed;

                            adjustCameraXYBy(cameraLeft + cameraHalfWidth, -1);
                        }
                    }
                }
                    break;
                case 3:
                {

                    int maxCameraLeft = x + w - cameraWidth;

                    if (cameraLeft < maxCameraLeft)
                    {
                        if (cameraAccRate >= 1 && gameRuntime % cameraAccRate == 0)
                        {
                            cameraMoveSpeed += cameraAcc;
                        }

                        if (cameraMoveRate >= 1 && gameRuntime % cameraMoveRate == 0)
                        {
                            cameraLeft += cameraMoveSpeed;

                            adjustCameraXYBy(cameraLeft + cameraHalfWidth, -1);
                        }
                    }
                }
                    break;
            }

        } else
        {

            adjustCameraXYBy(sprCenterX, sprCenterY);

        }

    }

    /**
     * Computes the bounds from the lock rectangle per axis: it is used only when the map is larger
     * than the camera on that axis, and is capped at the map size. A bound narrower than the
     * camera is centred with an offset; otherwise the sprite centre is clamped so the camera stays
     * inside. A -1 centre leaves that axis unchanged.
     */
    private void adjustCameraXYBy(int sprCenterX, int sprCenterY)
    {
        int x = 0, y = 0, w = 0, h = 0;

        if (lockCameraRange != null)
        {
            if (width > cameraWidth)
            {
                if (lockCameraRange.width > this.width)
                {
                    w = this.width;
                } else
                {
                    w = lockCameraRange.width;
                }
                x = lockCameraRange.x;
            } else
            {
                w = this.width;
            }
            if (height > cameraHeight)
            {
                if (lockCameraRange.height > this.height)
                {
                    h = this.height;
                } else
                {
                    h = lockCameraRange.height;
                }
                y = lockCameraRange.y;
            } else
            {
                h = this.height;
            }
        } else
        {
            w = this.width;
            h = this.height;

        }

        if (w < cameraWidth)
        {
            // Example: camera 480 and bound 320 give offsetX 80, and the camera sits at the
            // bound's left edge.
            offsetX = (cameraWidth - w) >> 1;
            cameraLeft = x;
        } else
        {
            if (sprCenterX != -1)
            {

                // Example: bound 1600 and half-width 240 turn a centre of 100 into 240 (left 0)
                // and 1500 into 1360 (left 1120), each plus the bound's x.
                if (sprCenterX < cameraHalfWidth)
                {
                    sprCenterX = cameraHalfWidth;
                } else if (sprCenterX > w - cameraHalfWidth)
                {
                    sprCenterX = w - cameraHalfWidth;
                }
                offsetX = 0;
                cameraLeft = sprCenterX - cameraHalfWidth + x;
            }
        }

        if (h < cameraHeight)
        {
            offsetY = (cameraHeight - h) >> 1;
            cameraTop = y;
        } else
        {

            if (sprCenterY != -1)
            {

                if (sprCenterY < cameraHalfHeight)
                {
                    sprCenterY = cameraHalfHeight;
                } else if (sprCenterY > h - cameraHalfHeight)
                {
                    sprCenterY = h - cameraHalfHeight;
                }
                offsetY = 0;
                cameraTop = sprCenterY - cameraHalfHeight + y;
            }
        }
    }

    /**
     * Copies a width-by-height area of the buffer, starting at backXOff, backYOff, to paintX,
     * paintY by clipping to the target and drawing the whole buffer shifted.
     */
    private void copyFromBackImage(IGraphics g, int backXOff, int backYOff, int width, int height,
            int paintX, int paintY)
    {
        g.setClip(paintX, paintY, width, height);
        g.drawImage(buffer, paintX - backXOff, paintY - backYOff,
                20,
                1.0f, 1.0f);
        g.resetClip();
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public static int getCameraPreLeft()
    {
        return cameraPreLeft;
    }

    public static int getCameraPreTop()
    {
        return cameraPreTop;
    }

    public static int getCameraLeft()
    {
        return cameraLeft;
    }

    public static void setCameraLeft(int cameraLeft)
    {
        Map.cameraLeft = cameraLeft;
    }

    public static int getCameraTop()
    {
        return cameraTop;
    }

    public static void setCameraTop(int cameraTop)
    {
        Map.cameraTop = cameraTop;
    }

    public static int getCameraWidth()
    {
        return cameraWidth;
    }

    public static int getCameraHeight()
    {
        return cameraHeight;
    }

    public static int getCameraWidthByTile()
    {
        return cameraWidthByTile;
    }

    public static int getCameraHeightByTile()
    {
        return cameraHeightByTile;
    }

    public static int getOffsetX()
    {
        return offsetX;
    }

    public static int getOffsetY()
    {
        return offsetY;
    }

    public static short getShelterUpHeight()
    {
        return shelterUpHeight;
    }

    public static short getShelterDownHeight()
    {
        return shelterDownHeight;
    }

    /**
     * Right and bottom edges are left or top plus the camera size, so they lie one pixel past the
     * last visible pixel.
     */
    public static int getCameraRight()
    {
        return cameraLeft + cameraWidth;
    }

    public static int getCameraBottom()
    {
        return cameraTop + cameraHeight;
    }

    public static byte getCameraMoveDir()
    {
        return cameraMoveDir;
    }

    public static void setCameraMoveDir(byte cameraMoveDir)
    {
        Map.cameraMoveDir = cameraMoveDir;
    }

    public static int getCameraMoveSpeed()
    {
        return cameraMoveSpeed;
    }

    public static void setCameraMoveSpeed(short cameraMoveSpeed)
    {
        Map.cameraMoveSpeed = cameraMoveSpeed;
    }

    public static short getCameraMoveRate()
    {
        return cameraMoveRate;
    }

    public static void setCameraMoveRate(short cameraMoveRate)
    {
        Map.cameraMoveRate = cameraMoveRate;
    }

    public static short getCameraAcc()
    {
        return cameraAcc;
    }

    public static void setCameraAcc(short cameraAcc)
    {
        Map.cameraAcc = cameraAcc;
    }

    public static short getCameraAccRate()
    {
        return cameraAccRate;
    }

    public static void setCameraAccRate(short cameraAccRate)
    {
        Map.cameraAccRate = cameraAccRate;
    }

    /**
     * The accumulated double is cut toward zero, so 2.7 reads as 2.
     */
    public static short getShakeCameraSwingLeft()
    {
        return (short)shakeCameraSwingLeft;
    }

    public static void setShakeCameraSwingLeft(short shakeCameraSwingLeft)
    {
        Map.shakeCameraSwingLeft = shakeCameraSwingLeft;
    }

    /**
     * Adds to the running swing; the float increment keeps its fractional part in the double
     * field.
     */
    public static void addShakeCameraSwingLeft(float shakeCameraSwingLeft)
    {
        Map.shakeCameraSwingLeft += shakeCameraSwingLeft;
    }

    public static short getShakeCameraSwingTop()
    {
        return (short)shakeCameraSwingTop;
    }

    public static void setShakeCameraSwingTop(short shakeCameraSwingTop)
    {
        Map.shakeCameraSwingTop = shakeCameraSwingTop;
    }

    public static void addShakeCameraSwingTop(float shakeCameraSwingTop)
    {
        Map.shakeCameraSwingTop += shakeCameraSwingTop;

        System.out.println("top = " + Map.shakeCameraSwingTop);

    }

}
