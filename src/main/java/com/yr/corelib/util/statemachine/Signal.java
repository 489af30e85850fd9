package com.yr.corelib.util.statemachine;

/**
 * A signal of a {@link StateMachine}: emitting it moves the machine along the transition set for
 * the current state, then tells the listeners.
 */
public final class Signal {
    private final String name;
    private final StateMachine machine;

    Signal(StateMachine machine, String name) {
        this.machine = machine;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void emit() {
        machine.onEmit(this);
    }

    @Override
    public String toString() {
        return "Signal{" + name + '}';
    }
}
