/*
 * Holds two independent state machines for the book reader, with every state and signal created
 * during field initialization and handed out through getters. The first, stateMachine, covers
 * loading and reading: book info checks, chapter list and chapter loading with their failure
 * states, reader config changes, reading, text speaking and auto paging. The second,
 * moveStateMachine, covers what is shown over the page: nothing, the menu, a move or speak seek,
 * and the dictionary. No transitions are wired here, so callers must feed each signal to the
 * machine that created it.
 */
package com.yr.cdread.activity.book;

import com.yr.corelib.util.statemachine.Signal;
import com.yr.corelib.util.statemachine.State;
import com.yr.corelib.util.statemachine.StateMachine;

import org.jetbrains.annotations.NotNull;

public final class BookReaderStates {
    @NotNull
    private final StateMachine stateMachine = new StateMachine();
    /**
     * Each State and Signal in this block comes from stateMachine; the string is only a label
     * passed to createState or createSignal.
     */
    private final State startState = stateMachine.createState("start state");
    private final State bookInfoValidState = stateMachine.createState("book info valid state");
    private final State bookInfoUpdateFailedState = stateMachine.createState("book info update failed state");
    private final State chapterListLoadedState = stateMachine.createState("chapter list loaded state");
    private final State chapterListLoadFailedState = stateMachine.createState("chapter list load failed state");
    private final State chapterLoadFailedState = stateMachine.createState("chapter load failed state");
    private final State readerConfigChangingState = stateMachine.createState("reader config changing state");
    private final State readState = stateMachine.createState("read state");
    private final State speakState = stateMachine.createState("speak state");
    private final State nextPagerState = stateMachine.createState("next pager state");

    /**
     * Signals of stateMachine for load results, network and interface errors, user actions,
     * speaking and auto paging.
     */
    private final Signal interfaceErrorSignal = stateMachine.createSignal("interface error signal");
    private final Signal networkResumeSignal = stateMachine.createSignal("network resume signal");
    private final Signal bookInfoCheckCompleteSignal = stateMachine.createSignal("book info check complete");
    private final Signal bookInfoUpdateSignal = stateMachine.createSignal("book info update");
    private final Signal chapterListLoadedSignal = stateMachine.createSignal("chapter list load successfully");
    private final Signal chapterInfoLoadedSignal = stateMachine.createSignal("chapter info load successfully");
    private final Signal selectPositionSignal = stateMachine.createSignal("select position signal");
    private final Signal tryAgainClickSignal = stateMachine.createSignal("try again click signal");
    private final Signal fontSizeChangedSignal = stateMachine.createSignal("font size changed signal");
    private final Signal chapterInfoLoadFailedSignal = stateMachine.createSignal("chapter info load failed");
    private final Signal userInfoChangedSignal = stateMachine.createSignal("user info changed signal");
    private final Signal chapterChangedSilentlySignal = stateMachine.createSignal("chapter changed silently signal");
    private final Signal startTextSpeakSignal = stateMachine.createSignal("start text speak signal");
    private final Signal endTextSpeakSignal = stateMachine.createSignal("end text speak signal");
    private final Signal startAutoPagerSignal = stateMachine.createSignal("start auto pager signal");
    private final Signal endAutoPagerSignal = stateMachine.createSignal("end auto pager signal");

    @NotNull
    private final StateMachine moveStateMachine = new StateMachine();
    private final State nothingShowingState = moveStateMachine.createState("nothing showing state");
    private final State menuShowingState = moveStateMachine.createState("menu showing state");
    private final State moveState = moveStateMachine.createState("move state");
    private final State speakMoveState = moveStateMachine.createState("speak move state");
    private final State dictionaryShowingState = moveStateMachine.createState("dictionary showing state");
    /**
     * Although listed with the overlay states, these two signals are created on moveStateMachine,
     * not stateMachine.
     */
    private final Signal clickCenterSignal = moveStateMachine.createSignal("click center signal");
    private final Signal clickDictionarySignal = moveStateMachine.createSignal("click dictionary signal");

    /**
     * The rest of the moveStateMachine signals, covering drag moves, speak seek, bookmark changes
     * and the back button.
     */
    private final Signal startMoveSignal = moveStateMachine.createSignal("start move signal");
    private final Signal startSpeekSeekSignal = moveStateMachine.createSignal("start speek seek signal");
    private final Signal moveChangedSignal = moveStateMachine.createSignal("move changed signal");
    private final Signal endMoveSignal = moveStateMachine.createSignal("end move signal");
    private final Signal changeBookMarkSignal = moveStateMachine.createSignal("change book mark signal");
    private final Signal backButtonPressedSignal = moveStateMachine.createSignal("back button pressed signal");

    /**
     * Every field has a getter like this one, and because the fields are final each call returns
     * the same object, so callers can compare states by identity.
     */
    public final Signal getFontSizeChangedSignal() {
        return this.fontSizeChangedSignal;
    }

    public final State getReadState() {
        return this.readState;
    }

    @NotNull
    public final StateMachine getStateMachine() {
        return this.stateMachine;
    }

    public final State getReaderConfigChangingState() {
        return this.readerConfigChangingState;
    }

    public final Signal getSelectPositionSignal() {
        return this.selectPositionSignal;
    }

    /**
     * Belongs to moveStateMachine, unlike getSpeakState, which belongs to stateMachine.
     */
    public final State getSpeakMoveState() {
        return this.speakMoveState;
    }

    public final State getSpeakState() {
        return this.speakState;
    }

    public final Signal getStartAutoPagerSignal() {
        return this.startAutoPagerSignal;
    }

    public final Signal getStartMoveSignal() {
        return this.startMoveSignal;
    }

    /**
     * Created on moveStateMachine, so it must be sent there and not to stateMachine.
     */
    public final Signal getStartSpeekSeekSignal() {
        return this.startSpeekSeekSignal;
    }

    public final State getStartState() {
        return this.startState;
    }

    public final Signal getStartTextSpeakSignal() {
        return this.startTextSpeakSignal;
    }

    public final Signal getTryAgainClickSignal() {
        return this.tryAgainClickSignal;
    }

    public final Signal getUserInfoChangedSignal() {
        return this.userInfoChangedSignal;
    }

    @NotNull
    public final StateMachine getMoveStateMachine() {
        return this.moveStateMachine;
    }

    public final State getNextPagerState() {
        return this.nextPagerState;
    }

    public final Signal getBookInfoCheckCompleteSignal() {
        return this.bookInfoCheckCompleteSignal;
    }

    public final Signal getBookInfoUpdateSignal() {
        return this.bookInfoUpdateSignal;
    }

    public final State getBookInfoUpdateFailedState() {
        return this.bookInfoUpdateFailedState;
    }

    public final State getBookInfoValidState() {
        return this.bookInfoValidState;
    }

    /**
     * A moveStateMachine signal, despite bookmarks also being part of reading.
     */
    public final Signal getChangeBookMarkSignal() {
        return this.changeBookMarkSignal;
    }

    public final Signal getChapterChangedSilentlySignal() {
        return this.chapterChangedSilentlySignal;
    }

    public final Signal getChapterInfoLoadFailedSignal() {
        return this.chapterInfoLoadFailedSignal;
    }

    public final Signal getChapterInfoLoadedSignal() {
        return this.chapterInfoLoadedSignal;
    }

    public final State getChapterListLoadFailedState() {
        return this.chapterListLoadFailedState;
    }

    public final Signal getChapterListLoadedSignal() {
        return this.chapterListLoadedSignal;
    }

    public final State getChapterListLoadedState() {
        return this.chapterListLoadedState;
    }

    public final State getChapterLoadFailedState() {
        return this.chapterLoadFailedState;
    }

    /**
     * Created on moveStateMachine, so it must be sent there and not to stateMachine.
     */
    public final Signal getBackButtonPressedSignal() {
        return this.backButtonPressedSignal;
    }

    public final Signal getClickDictionarySignal() {
        return this.clickDictionarySignal;
    }

    public final Signal getClickCenterSignal() {
        return this.clickCenterSignal;
    }

    public final State getDictionaryShowingState() {
        return this.dictionaryShowingState;
    }

    public final Signal getEndAutoPagerSignal() {
        return this.endAutoPagerSignal;
    }

    public final Signal getEndMoveSignal() {
        return this.endMoveSignal;
    }

    public final Signal getEndTextSpeakSignal() {
        return this.endTextSpeakSignal;
    }

    /**
     * A stateMachine signal, created alongside networkResumeSignal.
     */
    public final Signal getInterfaceErrorSignal() {
        return this.interfaceErrorSignal;
    }

    public final State getMenuShowingState() {
        return this.menuShowingState;
    }

    public final Signal getMoveChangedSignal() {
        return this.moveChangedSignal;
    }

    public final State getMoveState() {
        return this.moveState;
    }

    public final Signal getNetworkResumeSignal() {
        return this.networkResumeSignal;
    }

    public final State getNothingShowingState() {
        return this.nothingShowingState;
    }

}
