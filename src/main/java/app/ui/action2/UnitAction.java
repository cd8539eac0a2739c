package app.ui.action2;

import core.UnitValue;

import functions.Action;

import runtime.FunctionBase;

public final class UnitAction extends FunctionBase implements Action {
    public static final UnitAction INSTANCE = new UnitAction();

    public UnitAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return UnitValue.INSTANCE;
    }
}
