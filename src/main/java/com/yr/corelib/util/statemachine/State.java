package com.yr.corelib.util.statemachine;

/**
 * A state of a {@link StateMachine}; states are told apart by identity.
 */
public final class State {
    private final String name;

    State(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "State{" + name + '}';
    }
}
