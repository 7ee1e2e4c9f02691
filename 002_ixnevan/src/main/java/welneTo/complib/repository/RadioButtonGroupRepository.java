/*
 * Creates RadioButtonGroup wrappers from RadioButtonGroupStates and keeps them by
 * RadioButtonGroupId. Every group is built with the same CompsFactory, given once at construction.
 * Each group's selection events pass through a MyDeliverer that adds the group id before reaching
 * the shared ControlIdEvent deliverer. Callers place the returned handle and later fetch the
 * wrapper by id to post Select commands.
 */
package welneTo.complib.repository;

import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.complib.controls.RadioButtonGroupEvent;
import ixnevan.complib.controls.RadioButtonGroupState;
import ixnevan.ids.RadioButtonGroupId;

import welneTo.complib.controls.RadioButtonGroup;

public class RadioButtonGroupRepository {

        private final CompsMap compsMap = new CompsMap();
        private final ControlIdEvent.MMIntf deliverer;
        /**
         * Shared by every group this repository builds, and passed unchanged into
         * RadioButtonGroup.create.
         */
        private final CompsFactory cFactory;

        public RadioButtonGroupRepository(
            ControlIdEvent.MMIntf deliverer, CompsFactory cFact) {
            cFactory = cFact;
            this.deliverer = deliverer;
        }

        private static class CompsMap {
            private Map compsMap = new HashMap();

            public CompsMap() {}

            /**
             * A repeated id replaces the earlier group.
             */
            public void put(RadioButtonGroupId id, RadioButtonGroup comp) {
                compsMap.put(id, comp);
            }

            public RadioButtonGroup get(RadioButtonGroupId id) {
                return (RadioButtonGroup) compsMap.get(id);
            }
        }

        /**
         * One per group, so the shared deliverer can tell which group a selection came from.
         */
        private class MyDeliverer implements RadioButtonGroupEvent.MM {
            private final RadioButtonGroupId id;

            public MyDeliverer(RadioButtonGroupId id) {
                this.id = id;
            }

            public void invoke(RadioButtonGroupEvent cmd) {

                // The event already carries the chosen button id, and this call adds the group id
                // on top.
                deliverer.radioButtonGroupIdEvent(id, cmd);
            }
        }

        /**
         * The state supplies the label, the button list and the initial selection, and the id
         * serves both as the delivery tag and as the map key.
         */
        public CompHandle addRadioButtonGroup(RadioButtonGroupState state) {
            RadioButtonGroupId id = state.getId();
            RadioButtonGroup radioButtonGroup =
                RadioButtonGroup.create(
                    state.getLabel(),
                    state.getButtons(),
                    state.getSelectedId(),
                    new MyDeliverer(id),
                    cFactory);
            compsMap.put(id, radioButtonGroup);

            return radioButtonGroup.getHandle();
        }

        /**
         * Returns null for an id that was never added.
         */
        public RadioButtonGroup get(RadioButtonGroupId id) {
            return compsMap.get(id);
        }
    }
