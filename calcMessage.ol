type CalcMessageResponse { bytesize: int }

interface CalcMessageInterface {
    RequestResponse: calcMessage( undefined )( CalcMessageResponse )
}

service CalcMessage {
    inputPort Input {
        location: "local"
        interfaces: CalcMessageInterface
    }
    foreign java {
        class: "jolie.calcMessage.calcMessage"
    }
}

service Main {
    embed CalcMessage as Calc

    main {
        message.node[0].a = 1
        message.node[1].b = 2
        message.text = "é"
        message.number = 42
        calcMessage@Calc( message )( response )
    }
}
