/*
 * Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
 * generates in an app: the root mapper. It starts at the app module's own mapper
 * (com.model.creative.launcher.DataBinderMapperImpl), which lists the modules' mappers as its
 * dependencies. The stand-in is compiled apart from the app, so it names the mappers by class
 * name, as the generated root mapper does for feature modules; each module's mapper is used as
 * soon as it is in the build.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.model.creative.launcher.DataBinderMapperImpl");
        addMapper("com.da.config.DataBinderMapperImpl");
        addMapper("com.example.search.DataBinderMapperImpl");
        addMapper("com.extra.iconshape.DataBinderMapperImpl");
        addMapper("com.welrovan.editlib.DataBinderMapperImpl");
        addMapper("com.welrovan.select.DataBinderMapperImpl");
        addMapper("com.welrovan.theme.DataBinderMapperImpl");
        addMapper("com.welrovan.toolboxlib.DataBinderMapperImpl");
        addMapper("com.midelor.wallpaperwall.DataBinderMapperImpl");
        addMapper("com.liveeffectlib.DataBinderMapperImpl");
    }
}
