package com.yr.corelib.util.statemachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small state machine. The first state created is the starting state. A signal emitted in a
 * state that has a transition for it moves the machine to the transition's target; listeners hear
 * of every emitted signal, after the move.
 */
public class StateMachine {

    public interface Listener {
        void onSignal(Signal signal);
    }

    private final Map<State, Map<Signal, State>> transitions = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Signal startSignal = new Signal(this, "start signal");
    private State currentState;

    public State createState(String name) {
        State state = new State(name);
        if (currentState == null) {
            currentState = state;
        }
        return state;
    }

    public Signal createSignal(String name) {
        return new Signal(this, name);
    }

    /**
     * In state from, the signal moves the machine to state to.
     */
    public void addTransition(State from, Signal signal, State to) {
        Map<Signal, State> bySignal = transitions.get(from);
        if (bySignal == null) {
            bySignal = new HashMap<>();
            transitions.put(from, bySignal);
        }
        bySignal.put(signal, to);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public State getCurrentState() {
        return currentState;
    }

    public Signal getStartSignal() {
        return startSignal;
    }

    void onEmit(Signal signal) {
        Map<Signal, State> bySignal = transitions.get(currentState);
        if (bySignal != null && bySignal.containsKey(signal)) {
            currentState = bySignal.get(signal);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSignal(signal);
        }
    }
}
