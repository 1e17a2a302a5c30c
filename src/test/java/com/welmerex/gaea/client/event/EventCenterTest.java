package com.welmerex.gaea.client.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    static class Recorder implements Observer {
        final List<EventCenter.EventMessage> got = new ArrayList<EventCenter.EventMessage>();

        @Override
        public void update(Observable o, Object data) {
            got.add((EventCenter.EventMessage) data);
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // screens earlier tests left open stay on the process-wide bus
        EventCenter.getInstance().deleteObservers();
    }

    @After
    public void tearDown() {
        EventCenter.getInstance().deleteObserver(recorder);
    }

    /** The screens' update() acts on a message only when its class is a target or none is named. */
    @Test
    public void messageNamesItsTargetsAndEveryBusNameIsOneBus() {
        ActivityEventBus.getInstance().addObserver(recorder);

        EventCenter.getInstance().postEvent("close_activity", null, String.class, Integer.class);
        List<Object> mixed = new ArrayList<Object>();
        mixed.add(Long.class);
        mixed.add("not a class");
        EventManager.getInstance().postEvent("reinit_activity", "x", mixed);
        ClientEventCenter.getInstance().postEvent("has_data", "y");

        assertEquals(3, recorder.got.size());
        EventCenter.EventMessage close = recorder.got.get(0);
        assertEquals("close_activity", close.name);
        assertTrue(close.targetClasses.contains(Integer.class));
        assertEquals(2, close.targetClasses.size());
        assertEquals("close_activity", ((ActivityEvent) close).action);
        assertEquals(1, recorder.got.get(1).targetClasses.size());
        assertTrue(recorder.got.get(2).targetClasses.isEmpty());
    }

    /** A finished module reaches every screen as reinit_activity with the module under "type". */
    @Test
    public void moduleCompletionCarriesTheModuleAndFunction() {
        EventCenter.getInstance().addObserver(recorder);

        EventCenter.getInstance().postModule(ModuleType.Module.CUSTOMFORM, "42");
        EventCenter.getInstance().postModule(EventConstants.Module.ORDER);

        EventCenter.EventMessage form = recorder.got.get(0);
        assertEquals("reinit_activity", form.name);
        assertTrue(form.targetClasses.isEmpty());
        Map<?, ?> data = (Map<?, ?>) form.data;
        assertSame(ModuleType.CUSTOMFORM, data.get("type"));
        assertEquals("42", data.get("funcId"));

        Map<?, ?> order = (Map<?, ?>) recorder.got.get(1).data;
        ModuleType type = (ModuleType) order.get("type");
        assertSame(ModuleType.Module.ORDER, type);
        assertTrue(!order.containsKey("funcId"));
    }
}
