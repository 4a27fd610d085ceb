/*
 * Each zone loads and runs one set of game objects. prepareZoneAssets allocates the object and
 * per-state arrays and loads the zone's assets. init then clamps the screen size, calls the
 * subclass's internalInit and appends a viewport object, and finishInit wires the servers and
 * objects and publishes the start-up messages. Per frame, update steps input, then physics, then
 * the behaviours registered for the current game state. Attributes made through the getNew*
 * factories live in one ordered registry that reset, saveState and loadState walk, so a zone must
 * create them in the same order on every load for saved state to line up.
 */
package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.CharArrayAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.StringAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.collidable.CollidableFreeRotatingShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.ClipAreaBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RestoreClipBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.TranlatingGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.MultiStateAutoMoverBehaviour;
import com.ralvetec.gameengine.behaviours.mover.MultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.servers.BallFactory;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.PhysicsServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.behaviours.shapes.RectangularShape;
import com.ralvetec.gameengine.behaviours.shapes.RotationMultiStateShape;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.gameengine.messages.MessagePump;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

import java.io.IOException;

import org.json.JSONException;

/**
 * Root class for all Zones.
 */
public abstract class Zone {
    /**
     * Maximum number of game objects this Zone can contain.
     */
    static final int MAX_GAME_OBJECTS = 250;

    /**
     * Maximum number of message pumps in this Zone.
     */
    static final int MAX_PUMPS = 1000;

    /**
     * Created at the start of init, before internalInit, so it is always among the zone's first
     * registered attributes.
     */
    protected BooleanAttribute _alwaysTrue;
    /**
     * Registry of every attribute made through addAttribute; an attribute's guid equals its index
     * here, and saveState/loadState rely on that order.
     */
    protected Attribute[] _attrs;
    /**
     * Allocated with MAX_GAME_OBJECTS slots in prepareZoneAssets; addGameObject does no bounds
     * check, so a 251st object would index past the array.
     */
    protected GameObject[] _gameObjects;
    int _nbAttr;
    protected int _nbGameObjects;
    /**
     * Indexed directly by message id and allocated lazily with MAX_PUMPS slots by the first
     * subscribe; null entries mean no subscriber for that id.
     */
    MessagePump[] _pumps;

    /**
     * Centring offsets computed in setScreenSize when the real screen exceeds the zone's maximum
     * size; they feed the viewport translation added in init.
     */
    protected int _viewportOffsetX;
    protected int _viewportOffsetY;
    protected PositionAttribute _zeroBitmapOffset;
    public BallFactory ballFactory;
    public IntAttributeCollection ballLevelCollection;
    protected GameObject gameServer;
    /**
     * Holds the current state as a long; getGameStateIndex turns it into the row of _updatables
     * that update runs.
     */
    protected LongAttribute gameStateAttr;

    protected PositionAttribute noOffset;

    public PhysicsServer physics;
    protected int screenHeight;
    protected int screenWidth;
    protected SoundServer soundServer;
    protected StateControlerBehaviour stateController;
    protected VibrationServer vibeServer;
    /**
     * One count and one behaviour list per game state, both sized _nbStates in prepareZoneAssets;
     * a behaviour valid in several states is stored in each matching list.
     */
    int[] _nbUpdatables = null;
    Behaviour[][] _updatables = null;
    protected boolean _showShapes = false;

    /**
     * Stored already scaled through fi by the constructor; setScreenSize clamps the screen to
     * these values.
     */
    int _maxVisibleWidth = 0;
    int _maxVisibleHeight = 0;
    final String _name;
    protected final int _df;
    public ZoneAssets _zoneAssets;
    /**
     * Becomes true only at the end of finishInit and false again in unload.
     */
    boolean _initialized;
    final int _nbStates;
    protected final int _defaultGeneralState;
    protected final int _defaultGraphicsState;
    protected final int _defaultInputState;
    final String _zoneDefFileName;
    public GraphicsServer graphics;
    public InputServer input;

    /**
     * Return the current GameState.
     */
    public int getGameState() {
        // Narrows the stored long to an int.
        return (int) gameStateAttr.value;
    }

    public int getGameStateIndex() {
        // update indexes the per-state lists with this value, and addUpdatable files behaviours
        // under bit i of their state mask, so the stored state is expected to be one of those
        // single-bit values.
        return MathUtil.binlog((int) gameStateAttr.value);
    }

    public boolean isInitialized() {
        return _initialized;
    }

    /**
     * Zone constructor.
     *
     * @param name Name of the zone. A unique name to identify this zone from the other zones.
     * @param al the AssetsLoader for the application
     * @param zoneDefFileName resource name that identifies the Zone's assets
     * @param nbStates number of game states in the zone
     * @param defGeneralState general logic valid mode
     * @param defGraphicState graphics mode
     * @param defInputState input mode
     * @param maxVisibleWidth maximum width of the screen for this zone
     * @param maxVisibleHeight maximum height of the screen for this zone
     */
    public Zone(String name, AssetsLoader al, String zoneDefFileName, int nbStates, int defGeneralState,
            int defGraphicState, int defInputState, int maxVisibleWidth, int maxVisibleHeight) {
        // _zoneAssets must be assigned before the setMaxWidth/setMaxHeight calls below, because fi
        // reaches the loader through it.
        _name = name;
        _df = al.getGraphicSet();
        _zoneAssets = new ZoneAssets(al);
        _initialized = false;
        _nbStates = nbStates;
        _defaultGeneralState = defGeneralState;
        _defaultGraphicsState = defGraphicState;
        _defaultInputState = defInputState;
        _zoneDefFileName = zoneDefFileName;
        setMaxWidth(fi(maxVisibleWidth));
        setMaxHeight(fi(maxVisibleHeight));
    }

    /**
     * Return the Zone's name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Delegates scaling to the assets loader and returns an int; ff is the float variant used for
     * shape coordinates.
     */
    protected int fi(float toBeScaled) {
        return _zoneAssets.loader.fi(toBeScaled);
    }

    protected float ff(float toBeScaled) {
        return _zoneAssets.loader.ff(toBeScaled);
    }

    public void setMaxWidth(int value) {
        _maxVisibleWidth = value;
    }

    public void setMaxHeight(int value) {
        _maxVisibleHeight = value;
    }

    public int getMaxWidth() {
        return _maxVisibleWidth;
    }

    public int getMaxHeight() {
        return _maxVisibleHeight;
    }

    /**
     * Runs after prepareZoneAssets. setScreenSize comes first so internalInit gets the clamped
     * width and height, and the viewport object is added after internalInit so it is the last game
     * object. A preset noOffset is kept rather than replaced.
     */
    void init(int w, int h) throws GameEngineLoadingException {
        _alwaysTrue = getNewBooleanAttribute(true);
        _zeroBitmapOffset = getNewPositionAttribute(0, 0);
        if (noOffset == null)
            noOffset = getNewPositionAttribute(0, 0);
        setScreenSize(w, h);
        prepareInit(screenWidth, screenHeight);
        internalInit(screenWidth, screenHeight);
        // viewport translation and clipping, only visible when the screen is wider than 600 and not in FS renderer
        BooleanAttribute visible = getNewBooleanAttribute(true);
        // The two-argument addGameObject uses this one mask as the general, graphical and input
        // valid state.
        GameObject go = addGameObject("", 0xEFFFFFFF);
        // The test uses the raw width w rather than the clamped screenWidth. With w = 800 and a
        // 600 maximum, screenWidth is 600, the offset is 100 and the viewport behaviours are
        // visible; with w = 480 they stay hidden.
        if (!GameEngine.Settings.isFSRenderer()) {
            if (w > 600) {
                visible.value = true;
            } else {
                visible.value = false;
            }
        } else {
            visible.value = false;
        }
        // The translate-by-offset and clip at orders 1 and 2 are paired with the clip restore and
        // the opposite translate at 999, so the offset and clip set at the start are undone by the
        // 999 pair.
        go.addBehaviour(new TranlatingGraphicalBehaviour(getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY),
                1, visible));
        go.addBehaviour(new ClipAreaBehaviour(0, 0, screenWidth, screenHeight,
                2, visible));
        go.addBehaviour(new RestoreClipBehaviour(999, visible));
        go.addBehaviour(new TranlatingGraphicalBehaviour(getNewPositionAttribute(-_viewportOffsetX, -_viewportOffsetY),
                999, visible));
        finishInit();
    }

    /**
     * Constructs and adds all of the Behaviours for the Zone's GameObjects.
     *
     * @throws ObjectCreationException if there was a problem creating the GameObjects
     * @throws GameEngineLoadingException
     */
    abstract protected void internalInit(int screenWidth, int screenHeight)
            throws ObjectCreationException, GameEngineLoadingException;

    /**
     * Empty hook that init calls between setScreenSize and internalInit.
     */
    void prepareInit(int w, int h) {
    }

    /**
     * graphics and input are dereferenced without a null check, so internalInit must assign them;
     * physics is optional. Servers get onInit before the game objects.
     */
    void finishInit() {
        graphics.onInit();
        if (physics != null) {
            physics.onInit();
        }
        input.onInit();
        for (int i = 0; i < _nbGameObjects; i++) {
            _gameObjects[i].onInit();
        }
        // setScreenSize published message 354 before internalInit had registered subscribers, so
        // the size is sent again now that they exist.
        publish(null, 354, screenWidth, screenHeight, 0, 0);
        publish(null, 112, 0, 0, 0, 0);
        _initialized = true;
        // Restarting the clock here keeps the loading time out of the first update's dt.
        lastProcessTime = System.currentTimeMillis();
    }

    /**
     * Asynchronous load with no saved state to restore.
     */
    public ZoneLoaderThread loadZone(int screenWidth, int screenHeight) {
        return loadZoneAsync(screenWidth, screenHeight, null);
    }

    public void loadZoneSynchronous(int screenWidth, int screenHeight, XGameEngineDataStoreInput fis)
            throws GameEngineLoadingException, IOException, JSONException {
        // Order matters: the arrays and assets must exist before init builds objects, and
        // loadState can only fill attributes that init has already registered.
        prepareZoneAssets();
        init(screenWidth, screenHeight);
        if (fis != null) {
            loadState(fis);
        }
    }

    /**
     * Starts a ZoneLoaderThread for this zone and returns it already running, so the caller can
     * wait on or poll it.
     */
    public ZoneLoaderThread loadZoneAsync(int screenWidth, int screenHeight, XGameEngineDataStoreInput fis) {
        ZoneLoaderThread t = new ZoneLoaderThread(this, fis, screenWidth, screenHeight);
        t.start();
        return t;
    }

    public boolean isGameZone() {
        return false;
    }

    abstract public void loadSounds();

    /**
     * Resets every registered attribute first, then every game object.
     */
    public void resetAllObjects() {
        int i;
        for (i = 0; i < _nbAttr; i++) {
            _attrs[i].reset();
        }
        for (i = 0; i < _nbGameObjects; i++) {
            _gameObjects[i].reset();
        }
    }

    /**
     * Must run before init, since addGameObject and addUpdatable write into these arrays. Each row
     * of _updatables stays null until addUpdatable grows it.
     */
    public void prepareZoneAssets() throws AssetNotFoundException, IOException, JSONException {
        _gameObjects = new GameObject[MAX_GAME_OBJECTS];
        _nbUpdatables = new int[_nbStates];
        _updatables = new Behaviour[_nbStates][];
        _zoneAssets.load(_zoneDefFileName);
    }

    /**
     * Unlike unload, this also drops _zoneAssets, so prepareZoneAssets cannot be called again
     * afterwards.
     */
    public void release() {
        unload();
        _zoneAssets = null;
    }

    /**
     * Releases each game object, drops all server, attribute and per-state references and unloads
     * the assets while keeping the ZoneAssets object, so the zone can be loaded again. update and
     * draw then do nothing but return, because their null checks on _nbUpdatables and graphics
     * catch this.
     */
    public void unload() {
        int i;
        for (i = 0; i < _nbGameObjects; i++) {
            if (_gameObjects != null) {
                if (_gameObjects[i] != null) {
                    _gameObjects[i].release();
                }
            }
        }
        // isInitialized reports false from here on, even though the fields below are cleared
        // afterwards.
        _initialized = false;
        _nbGameObjects = 0;
        _gameObjects = null;
        _pumps = null;
        physics = null;
        graphics = null;
        input = null;
        stateController = null;
        _nbAttr = 0;
        _attrs = null;
        if (_updatables != null) {
            for (i = 0; i < _updatables.length; i++) {
                _updatables[i] = null;

            }
        }
        _updatables = null;
        _nbUpdatables = null;

        gameServer = null;
        gameStateAttr = null;
        soundServer = null;
        vibeServer = null;
        ballFactory = null;

        gameServer = null;
        stateController = null;
        gameStateAttr = null;
        ballLevelCollection = null;
        noOffset = null;

        if (_zoneAssets != null) {
            _zoneAssets.unload();
        }
        _zeroBitmapOffset = null;
        _alwaysTrue = null;
        // Only requests a collection from the JVM.
        System.gc();
    }

    abstract public boolean isEnabled();

    public abstract String getVersion();

    /**
     * Create a new GameObject. Used by sub classes.
     */
    protected GameObject addGameObject(String name) {
        // Uses the zone's default general, graphics and input states from the constructor.
        return addGameObject(name, _defaultGeneralState, _defaultGraphicsState, _defaultInputState);
    }

    protected GameObject addGameObject(String name, int state) {
        return addGameObject(name, state, state, state);
    }

    /**
     * The object's id is its index in _gameObjects. The count is raised after storing, so the
     * returned object is the one just added.
     */
    protected GameObject addGameObject(String name, int generalValidState, int graphicalValidState, int inputValidState) {
        _gameObjects[_nbGameObjects] = new GameObject(this, name, _nbGameObjects, generalValidState, graphicalValidState,
                inputValidState);
        _nbGameObjects++;
        return _gameObjects[_nbGameObjects - 1];
    }

    /**
     * Each factory passes guid -1, which addAttribute replaces with the attribute's registry
     * index.
     */
    public CharArrayAttribute getNewCharArrayAttribute(CharArray initialValue) {
        return (CharArrayAttribute) addAttribute(new CharArrayAttribute(-1, initialValue));
    }

    public StringAttribute getNewStringAttribute(String initialValue) {
        return (StringAttribute) addAttribute(new StringAttribute(-1, initialValue));
    }

    public BooleanAttribute getNewBooleanAttribute(boolean initialValue) {
        return (BooleanAttribute) addAttribute(new BooleanAttribute(-1, initialValue));
    }

    public IntAttribute getNewIntAttribute(int initialValue) {
        return (IntAttribute) addAttribute(new IntAttribute(-1, initialValue));
    }

    public LongAttribute getNewLongAttribute(long initialValue) {
        return (LongAttribute) addAttribute(new LongAttribute(-1, initialValue));
    }

    public FloatAttribute getNewFloatAttribute(float initialValue) {
        return (FloatAttribute) addAttribute(new FloatAttribute(-1, initialValue));
    }

    public DimensionAttribute getNewDimensionAttribute(float w, float h) {
        return (DimensionAttribute) addAttribute(new DimensionAttribute(-1, w, h));
    }

    public PositionAttribute getNewPositionAttribute(float x, float y) {
        return (PositionAttribute) addAttribute(new PositionAttribute(-1, x, y));
    }

    public VectorAttribute getNewVectorAttribute(float x, float y) {
        return (VectorAttribute) addAttribute(new VectorAttribute(-1, x, y));
    }

    public IntArrayAttribute getNewIntArrayAttribute(int[] initialValues, int maxValues) {
        return (IntArrayAttribute) addAttribute(new IntArrayAttribute(-1, initialValues, maxValues));
    }

    /**
     * Grows the registry by growth type 1 when needed, then stamps the guid, so the first
     * attribute gets guid 0 and the next 1.
     */
    public Attribute addAttribute(Attribute attr) {
        _attrs = Attribute.growIfNeeded(_attrs, _nbAttr + 1, 1);
        _attrs[_nbAttr] = attr;
        attr.guid = _nbAttr;
        _nbAttr++;
        return attr;
    }

    public void subscribe(MessageSubscriber subscriber, int msgId) {
        // Ids of zero or below are ignored. Ids are used as array indices, so they must stay below
        // MAX_PUMPS.
        if (msgId > 0) {
            if (_pumps == null) {
                _pumps = new MessagePump[MAX_PUMPS];
            }
            if (_pumps[msgId] == null) {
                _pumps[msgId] = new MessagePump();
            }
            _pumps[msgId].addSubscriber(subscriber);
        }
    }

    /**
     * These overloads fill the missing values with zeros and end in the six-argument publish.
     */
    public void publish(GameObject sender, int msgId) {
        publish(sender, msgId, 0, 0, 0, 0);
    }

    public void publish(GameObject sender, int msgId, float value1) {
        publish(sender, msgId, value1, 0);
    }

    public void publish(GameObject sender, int msgId, float value1, float value2) {
        publish(sender, msgId, value1, value2, 0, 0);
    }

    public void publish(GameObject sender, int msgId, float value1, float value2, float value3) {
        publish(sender, msgId, value1, value2, value3, 0);
    }

    public void publish(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        // With no pump for msgId, or before the first subscribe, the message is dropped, so
        // subscribers only see messages published after they register.
        if ((_pumps != null) && (_pumps[msgId] != null)) {
            _pumps[msgId].publish(sender, msgId, value1, value2, value3, value4);
        }
    }

    public void addUpdatable(Behaviour c) {
        for (int i = 0; i < _nbStates; i++) {
            // Bit i of the behaviour's state mask selects list i; for a mask of 5 the behaviour
            // goes into lists 0 and 2. Only state mask 0 of the behaviour is consulted.
            if ((c.getValidGameState(0) & MathUtil.pow(2, i)) > 0) {
                _updatables[i] = Behaviour.growIfNeeded(_updatables[i], _nbUpdatables[i] + 1, 1);
                _updatables[i][_nbUpdatables[i]] = c;
                _nbUpdatables[i]++;
            }
        }
    }

    /**
     * Last time the zone was processed.
     */
    long lastProcessTime;

    /**
     * Reset the last process time.
     */
    public void resetLastProcessedTime() {
        // Used to stop the next update from seeing a long gap as elapsed time.
        lastProcessTime = System.currentTimeMillis();
    }

    /**
     * Like resetLastProcessedTime, but synchronized with update, draw and the state methods.
     */
    public synchronized void reset() {
        lastProcessTime = System.currentTimeMillis();

    }

    /**
     * Update the zone: input, physics and the updatable behaviours of the current game state.
     */
    public synchronized void update() {
        // Time elapsed since last update.
        float dt = (System.currentTimeMillis() - lastProcessTime) / 1000.0f;
        // dt is in seconds and capped at 0.1. After a 250 ms stall, dt would be 0.25 but is
        // clamped to 0.1, so physics never advances more than 100 ms in one step.
        lastProcessTime = System.currentTimeMillis();
        // Ensure maximum length of time between updates
        if (dt > 0.1f) {
            dt = 0.1f;
        }
        // Input is processed before physics, and both run before the state behaviours, so those
        // behaviours see this frame's input and physics results.
        if (input != null) {
            input.update(dt);
        }
        if (physics != null) {
            physics.update(dt);
        }
        // Before prepareZoneAssets or after unload there are no per-state lists, so only input and
        // physics can have run.
        if (_nbUpdatables == null) {
            return;
        }
        // Only behaviours registered for the current state run; the state index is read once, so a
        // change made during this loop takes effect next frame.
        int gameState = getGameStateIndex();
        int nbUpdatables = _nbUpdatables[gameState];
        Behaviour[] updatables = _updatables[gameState];
        for (int i = 0; i < nbUpdatables; i++) {
            updatables[i].update(dt);
        }
    }

    /**
     * Writes each serializable attribute under the zone's name in registry order; loadState reads
     * them back in the same order.
     */
    public synchronized void saveState(XGameEngineDataStoreOutput fos) throws IOException {
        for (int i = 0; i < _nbAttr; i++) {
            if (_attrs[i].isSerializable) {
                _attrs[i].store(_name, fos);
            }
        }
    }

    public synchronized void loadState(XGameEngineDataStoreInput fis) throws IOException {
        for (int i = 0; i < _nbAttr; i++) {
            if (_attrs[i].isSerializable) {
                _attrs[i].load(_name, fis);
            }
        }
    }

    /**
     * Draw the zone onto the graphics buffer.
     *
     * @param g the graphics buffer
     */
    public synchronized void draw(Drawer g) {
        // Does nothing when graphics is null, which is the case before init or after unload.
        if (graphics != null) {
            graphics.draw(g);
        }
    }

    /**
     * set the screen size.
     */
    public synchronized void setScreenSize(int w, int h) {
        // Example: w = 1024 with a maximum of 800 gives screenWidth 800 and _viewportOffsetX 112.
        // Under the FS renderer the size is still clamped, but the offsets stay 0.
        screenWidth = w;
        screenHeight = h;
        _viewportOffsetY = 0;
        _viewportOffsetX = 0;
        if (getMaxWidth() < screenWidth) {
            screenWidth = getMaxWidth();
            if (!GameEngine.Settings.isFSRenderer()) {
                _viewportOffsetX = (w - screenWidth) / 2;
            }
        }
        if (getMaxHeight() < screenHeight) {
            screenHeight = getMaxHeight();
            if (!GameEngine.Settings.isFSRenderer()) {
                _viewportOffsetY = (h - screenHeight) / 2;
            }
        }
        // Subscribers to message 354 receive the clamped width and height, not the raw w and h.
        publish(null, 354, screenWidth, screenHeight, 0, 0);
    }

    /**
     * Default for zones; subclasses can override it to return true.
     */
    public boolean requestFPSSlowDown() {
        return false;
    }

    public GameObject createFreeRotatingObject(String name, int state1, int state3, int state4, ResetAction resetOn,
            int onLevel, int baseStep, float[][] unscSegments, float stepAngle, byte rotationDirection,
            float unscCenterRotationX, float unscCenterRotationY, int zOrder, float angularVelocity,
            float timeToMoveOnePositionUp, float timeToMoveOnvePositionDown, boolean restrained, float bounceFactor)
            throws GameEngineLoadingException {
        // Builds a rotating part from the zone element sharing its name. The shape, graphics and
        // mover all share moverPos, so the mover's step selects both the drawn frame and the
        // collision outline. The caller supplies stepAngle directly.
        GameObject go = addGameObject(name, state1, state3, state4);
        ZoneElement ze = _zoneAssets.getElement(name);
        resetOn.add(go);
        BooleanAttribute isMoving = getNewBooleanAttribute(false);
        IntAttribute level = getNewIntAttribute(onLevel);
        BooleanAttribute movingUp = getNewBooleanAttribute(false);
        IntAttribute relPos = getNewIntAttribute(0);
        IntAttribute moverPos = getNewIntAttribute(0);
        RotationMultiStateShape plungerProtectorShape = new RotationMultiStateShape(getNewDimensionAttribute(0, 0),
                ze.getNbSteps(), baseStep, unscSegments.length, stepAngle, rotationDirection, ff(unscCenterRotationX),
                ff(unscCenterRotationY), moverPos);
        // Each segment row supplies four values, each scaled with ff before being added to the
        // shape.
        for (int i = 0; i < unscSegments.length; i++) {
            plungerProtectorShape.addSegment(ff(unscSegments[i][0]), ff(unscSegments[i][1]), ff(unscSegments[i][2]),
                    ff(unscSegments[i][3]));
        }
        // init runs after all segments are added, so the shape is complete before any behaviour
        // uses it.
        plungerProtectorShape.init();
        go.addBehaviour(new ShapeBehaviour(plungerProtectorShape));
        PositionAttribute phyPos = ze.getPosition(this);
        // Mirrored elements use graphic index 1, others index 0.
        go.addBehaviour(ze.getMultiGraphicalBehaviour(ze.isMirror() ? 1 : 0, null, zOrder, getNewBooleanAttribute(true),
                false, 0, phyPos, moverPos));
        MultiStateMoverBehaviour plungerProtectorMover = new MultiStateMoverBehaviour(level, phyPos, moverPos, isMoving,
                movingUp, relPos, 0, ze.getNbSteps() - 1, timeToMoveOnePositionUp, timeToMoveOnvePositionDown, 0, 0,
                rotationDirection, restrained);
        go.addBehaviour(plungerProtectorMover);
        go.addBehaviour(new CollidableFreeRotatingShapeBehaviour(getNewBooleanAttribute(true), phyPos, movingUp,
                isMoving, null, plungerProtectorMover, bounceFactor, angularVelocity));
        go.addBehaviour(new BallLevelBehaviour(level));
        // The debug outline is added only if _showShapes is already true when the object is
        // created.
        if (_showShapes) {
            go.addBehaviour(new ShapeGraphicalBehaviour(phyPos, true, 800, getNewBooleanAttribute(_showShapes), false,
                    0, 0xFF7FFF00));
        }
        return go;

    }

    public GameObject createRotatingObject(String name, int state1, int state3, int state4, ResetAction resetOn,
            int onLevel, int baseStep, float[][] unscSegments, float totalAngle, byte rotationDirection,
            float unscCenterRotationX, float unscCenterRotationY, int zOrder, float timeToMoveOnePositionUp,
            float timeToMoveOnvePositionDown, boolean restrained, float bounceFactor) throws GameEngineLoadingException {
        return createRotatingObject(name, state1, state3, state4, resetOn, onLevel, baseStep, unscSegments, totalAngle,
                rotationDirection, unscCenterRotationX, unscCenterRotationY, zOrder, timeToMoveOnePositionUp,
                timeToMoveOnvePositionDown, restrained, bounceFactor, getNewBooleanAttribute(true), null);
    }

    public GameObject createRotatingObject(String name, int state1, int state3, int state4, ResetAction resetOn,
            int onLevel, int baseStep, float[][] unscSegments, float totalAngle, byte rotationDirection,
            float unscCenterRotationX, float unscCenterRotationY, int zOrder, float timeToMoveOnePositionUp,
            float timeToMoveOnvePositionDown, boolean restrained, float bounceFactor, BooleanAttribute active,
            MessageDescriptor msgToSendOnHit) throws GameEngineLoadingException {
        // Unlike createFreeRotatingObject, the per-step angle is derived as totalAngle divided by
        // the element's step count: 90 over 6 steps gives 15 per step. The auto mover steps
        // through positions 0 to nbSteps-1, gated by active, and collisions use a static shape
        // that can send msgToSendOnHit.
        GameObject go = addGameObject(name, state1, state3, state4);
        ZoneElement ze = _zoneAssets.getElement(name);
        resetOn.add(go);
        BooleanAttribute isMoving = getNewBooleanAttribute(false);
        IntAttribute level = getNewIntAttribute(onLevel);
        BooleanAttribute movingUp = getNewBooleanAttribute(false);
        IntAttribute relPos = getNewIntAttribute(0);
        IntAttribute moverPos = getNewIntAttribute(0);
        RotationMultiStateShape plungerProtectorShape = new RotationMultiStateShape(getNewDimensionAttribute(0, 0),
                ze.getNbSteps(), baseStep, unscSegments.length, totalAngle / ze.getNbSteps(), rotationDirection,
                ff(unscCenterRotationX), ff(unscCenterRotationY), moverPos);
        for (int i = 0; i < unscSegments.length; i++) {
            plungerProtectorShape.addSegment(ff(unscSegments[i][0]), ff(unscSegments[i][1]), ff(unscSegments[i][2]),
                    ff(unscSegments[i][3]));
        }
        plungerProtectorShape.init();
        go.addBehaviour(new ShapeBehaviour(plungerProtectorShape));
        PositionAttribute phyPos = ze.getPosition(this);
        go.addBehaviour(ze.getMultiGraphicalBehaviour(ze.isMirror() ? 1 : 0, null, zOrder, getNewBooleanAttribute(true),
                false, 0, phyPos, moverPos));
        MultiStateAutoMoverBehaviour plungerProtectorMover = new MultiStateAutoMoverBehaviour(level, phyPos, moverPos,
                isMoving, movingUp, relPos, 0, ze.getNbSteps() - 1, timeToMoveOnePositionUp, timeToMoveOnvePositionDown,
                rotationDirection, restrained, 0.05f, null, active);
        go.addBehaviour(plungerProtectorMover);
        go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), phyPos, msgToSendOnHit, 0,
                bounceFactor, 0));
        go.addBehaviour(new BallLevelBehaviour(level));
        if (_showShapes) {
            go.addBehaviour(new ShapeGraphicalBehaviour(phyPos, true, 800, getNewBooleanAttribute(_showShapes), false,
                    0, 0xFF7FFF00));
        }
        return go;

    }

    public GameObject createTimedAnimation(String name, int state1, int state2, int state3, int state4,
            ResetAction resetOn, int zOrder, AboveLayer above, int activateOn, float animationTime)
            throws GameEngineLoadingException {
        // Starts hidden. AutoActivateBehaviour receives the visibility attribute along with
        // activateOn and animationTime, and the collision rectangle takes the element bitmap's
        // width and height.
        GameObject go = addGameObject(name, state1, state3, state4);
        resetOn.add(go);
        BooleanAttribute visible = getNewBooleanAttribute(false);
        ZoneElement ze = _zoneAssets.getElement(name);
        PositionAttribute pos = ze.getPosition(this);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, visible, false, 0, pos,
                ze.getBitmapOffset(this)));
        go.addBehaviour(new ShapeBehaviour(
                new RectangularShape(getNewDimensionAttribute(0, 0), ze.getBitmap().getWidth(), ze.getBitmap()
                        .getHeight())));
        go.addBehaviour(new AutoActivateBehaviour(activateOn, true, animationTime, visible, getNewFloatAttribute(0)));
        if (_showShapes) {
            go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0,
                    0xFF7FFF00));
        }
        return go;
    }

    /**
     * Growing array method. Grows the specified array of objects up to the specified size. Useful for growing lists
     * before adding objects.
     */
    public static Zone[] growIfNeeded(Zone[] array, int sizeRequired, int growthType) {
        // Keeps existing references and leaves new slots null. Example for length 4 needing 5:
        // type 0 gives 8, type 1 gives 14 and type 2 gives 5; any other type falls back to exactly
        // sizeRequired. A null array gets exactly sizeRequired slots, and a big enough array is
        // returned as is.
        Zone[] temp;

        if (array == null) {
            temp = new Zone[sizeRequired];
        } else if (array.length < sizeRequired) {
            // grow!
            int newsize = 0;

            if (growthType == 0) {
                newsize = array.length * 2;
            } else if (growthType == 1) {
                newsize = array.length + 10;
            } else if (growthType == 2) {
                newsize = sizeRequired;
            }
            if (newsize < sizeRequired) {
                newsize = sizeRequired;
            }
            if (newsize == 0) {
                temp = null;
            } else {
                temp = new Zone[newsize];
                System.arraycopy(array, 0, temp, 0, array.length);
            }
        } else {
            temp = array;
        }
        return temp;
    }

    protected String getString(int strId) {
        // Returns an empty string instead of failing when assets are unloaded or have no string
        // table.
        return ((_zoneAssets != null) && (_zoneAssets._strings != null)) ? _zoneAssets._strings.get(strId) : "";
    }

}
