/*
 * Stand-in for the platform's form view: the data model and show parameter of an open form.
 */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    /**
     * Stand-in only: plays the platform's part of opening a form on a model.
     */
    static IFormView of(IDataModel model, FormShowParameter parameter) {
        return new IFormView() {
            @Override
            public IDataModel getModel() {
                return model;
            }

            @Override
            public FormShowParameter getFormShowParameter() {
                return parameter;
            }
        };
    }
}
